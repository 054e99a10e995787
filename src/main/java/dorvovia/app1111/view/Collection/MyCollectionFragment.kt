/*
 * Draws the favourite job ids held by JobCollectHelper as rows in a scrolling column. It draws
 * once from the ids already known when the view is created, and again after the server's
 * favourites arrive. In edit mode each row gets a delete action that removes the favourite through
 * JobCollectHelper and redraws when that succeeds.
 */
package dorvovia.app1111.view.Collection

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.lorderel.api.ApiManager
import com.lorderel.api.data.JobData.CropAndJobStatusData
import dorvovia.app1111.JobBaseFragment
import dorvovia.app1111.R
import dorvovia.app1111.helper.JobCollectHelper
import dorvovia.app1111.view.newResume.addActionRow
import dorvovia.app1111.view.newResume.addText
import dorvovia.app1111.view.newResume.scrollingColumn

/**
 * The user's favourite jobs; in edit mode each can be taken out of the favourites.
 */
class MyCollectionFragment : JobBaseFragment() {

    private var isEditMode = false
    private var column: LinearLayout? = null

    /**
     * Call before the view is created. The mode is read each time rows are drawn, so a later
     * change shows only on the next redraw.
     */
    fun setData(isEditMode: Boolean) {
        this.isEditMode = isEditMode
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val (page, column) = requireContext().scrollingColumn()
        this.column = column
        // Draws at once from the locally known ids, before the server's list arrives.
        showRows()
        return page
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Logged-out users see only the locally known favourites.
        if (!isLogin) return
        // The favourites as the server holds them replace the ones known so far.
        ApiManager.getInstance().getCropAndJobStatusData(20025, userId, true) { result ->
            onResult(result)
            (result.rtnData as? CropAndJobStatusData)?.let {
                JobCollectHelper.INSTANCE.setCollectJobIds(it.collectJobList)
                showRows()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        column = null
    }

    private fun showRows() {
        // The server callback can arrive after onDestroyView; column is null then and nothing is
        // drawn.
        val column = column ?: return
        column.removeAllViews()
        column.addText(getTranslatedText(R.string.collection_title), 20f)
        // A copy is taken, so the loop does not see changes made to the helper's ids while rows
        // are added.
        val ids = JobCollectHelper.INSTANCE.collectJobIds.toList()
        if (ids.isEmpty()) column.addText(getTranslatedText(R.string.collection_empty))
        // Each row redraws only when the delete reports success, so a failed delete leaves the row
        // in place.
        ids.forEach { jobId ->
            column.addActionRow(
                getTranslatedText(R.string.collection_jobNo, jobId),
                if (isEditMode) getTranslatedText(R.string.g_delete) else null,
                { JobCollectHelper.INSTANCE.delCollectJob(baseActivity, jobId) { ok -> if (ok) showRows() } }
            )
        }
    }
}
