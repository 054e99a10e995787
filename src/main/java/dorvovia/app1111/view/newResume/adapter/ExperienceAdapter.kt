/*
 * Shows a resume's work experiences in a RecyclerView, one addActionRow row each, built from
 * company, job title and period. setDataList replaces the items and sets the mode; the mode's
 * setter redraws the whole list. A tap on the text reaches the item listener only outside edit
 * mode, while the delete button exists only in edit mode. Either listener may stay null, and its
 * clicks then do nothing.
 */
package dorvovia.app1111.view.newResume.adapter

import android.annotation.SuppressLint
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.lorderel.api.data.JobPost.WorkDetailInfo
import dorvovia.app1111.R
import dorvovia.app1111.view.newResume.addActionRow

/**
 * The work experiences of a resume, one row each; in edit mode every row offers a delete.
 */
class ExperienceAdapter : RecyclerView.Adapter<ExperienceAdapter.ViewHolder>() {

    private val list = ArrayList<WorkDetailInfo>()
    private var onItemClick: ((WorkDetailInfo) -> Unit)? = null
    private var onDeleteClick: ((WorkDetailInfo) -> Unit)? = null

    var isEditMode = false
        @SuppressLint("NotifyDataSetChanged")
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    fun setDataList(data: List<WorkDetailInfo>, isEditMode: Boolean) {
        list.clear()
        list.addAll(data)
        // Assigning through the property's setter is what redraws the list, even when the mode
        // does not change.
        this.isEditMode = isEditMode
    }

    fun setOnItemClick(listener: (WorkDetailInfo) -> Unit) {
        onItemClick = listener
    }

    fun setOnDeleteClick(listener: (WorkDetailInfo) -> Unit) {
        onDeleteClick = listener
    }

    override fun getItemCount(): Int = list.size

    /**
     * Each holder starts as an empty vertical column and is filled at bind time.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(LinearLayout(parent.context).apply {
        orientation = LinearLayout.VERTICAL
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    })

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = list[position]
        // A recycled row still holds the previous item's views, so they are cleared before the new
        // row is added.
        holder.row.removeAllViews()
        // Empty dates are dropped, so with only a start date the period is that date alone,
        // without " ~ ".
        val period = listOf(item.work_start, item.work_end).filter { it.isNotEmpty() }.joinToString(" ~ ")
        holder.row.addActionRow(
            listOf(item.corp_organ, item.job_title, period).filter { it.isNotEmpty() }.joinToString("\n"),
            if (isEditMode) holder.row.context.getString(R.string.g_delete) else null,
            { onDeleteClick?.invoke(item) },
            { if (!isEditMode) onItemClick?.invoke(item) }
        )
    }

    class ViewHolder(val row: LinearLayout) : RecyclerView.ViewHolder(row)
}
