/*
 * Callbacks a paged job list raises to its host. Taps carry the row position and its JobData,
 * while the paging events carry nothing.
 */
package dorvovia.app1111.InterViewCallback

import com.lorderel.api.data.JobData.JobData

/** Events of a paged job list. */
interface OnJobListHandle {
    fun onClickJobItem(position: Int, data: JobData)
    fun onClickCollect(position: Int, data: JobData)

    /** The footer came into view: load the next page. */
    fun onLoadMoreHandle()

    /** The footer's retry was tapped after a failed page. */
    fun onErrorClickHandle()
}
