/*
 * Extensions that give menu and option texts in the app's language through LanguageHelper, and
 * that refill a list in place.
 */
package dorvovia.app1111.extension

import com.lorderel.api.data.JobPost.BaseMenuType
import com.lorderel.api.data.JobPost.BaseOptionType
import dorvovia.app1111.core_lib.helper.LanguageHelper

private fun String.translate() = LanguageHelper.INSTANCE.getTranslatedTextByStrId(this)

/** A copy of the menu with each text in the app's language. */
fun ArrayList<BaseMenuType>?.menuTranslate(): ArrayList<BaseMenuType> =
    orEmpty().mapTo(ArrayList()) { it.copy(des = it.des?.translate()) }

/** A copy of the options with their names in the app's language. */
fun List<BaseOptionType>.optionTranslate(): ArrayList<BaseOptionType> =
    mapTo(ArrayList()) { it.copy(name = it.name.translate(), nameA = it.nameA.translate(), nameB = it.nameB.translate()) }

/** Makes this list hold exactly the items of [list]. */
fun <T> MutableList<T>.replaceAll(list: List<T>) {
    // Copying first makes list.replaceAll(list) keep its items. Without the copy, clear() would
    // also empty the source before addAll reads it.
    val items = list.toList()
    clear()
    addAll(items)
}
