/*
 * A fun interface, so a lambda can receive the picker type and the options that were chosen.
 */
package dorvovia.app1111.InterViewCallback

import com.lorderel.api.data.JobPost.BaseOptionType

/** Result of an option picker; [type] tells which picker (1 category, 2 area, 3 industry). */
fun interface SearchCallback {
    fun searchPosition(type: Int, selectedOptions: ArrayList<BaseOptionType>)
}
