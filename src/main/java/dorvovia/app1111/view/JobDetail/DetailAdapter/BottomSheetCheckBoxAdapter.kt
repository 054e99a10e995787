/*
 * Binds one CheckBox per option and keeps the ticked ones as a set of nos. des is rebuilt from
 * that set after every tap, so it always follows list order. Example: options with nos 1, 2 and 3
 * and an initial selection of 3 and 1 give des [1, 3].
 */
package dorvovia.app1111.view.JobDetail.DetailAdapter

import android.content.Context
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import com.lorderel.api.data.JobPost.BaseMenuType
import dorvovia.app1111.JobBaseFragment

/**
 * Check-box rows for a bottom sheet's options. [des] holds the ticked options in list order;
 * with [isSingle] a tick replaces the previous one. Options match the initial selection by no.
 */
class BottomSheetCheckBoxAdapter(
    private val context: Context,
    private val list: ArrayList<BaseMenuType>?,
    selected: ArrayList<BaseMenuType>?,
    private val isSingle: Boolean,
    private val fragment: JobBaseFragment?
) : RecyclerView.Adapter<BottomSheetCheckBoxAdapter.ViewHolder>() {

    /**
     * Selected entries that are absent from list stay in this set but never reach des.
     */
    private val checkedNos = selected.orEmpty().map { it.no }.toMutableSet()

    val des: ArrayList<BaseMenuType> = ArrayList()

    init {
        updateDes()
    }

    private fun updateDes() {
        des.clear()
        des.addAll(list.orEmpty().filter { it.no in checkedNos })
    }

    override fun getItemCount(): Int = list?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(CheckBox(context).apply {
            layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
        })

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // list cannot be null here: getItemCount returns 0 for a null list, so no row is ever
        // bound.
        val item = list!![position]
        holder.checkBox.text = fragment?.getTranslatedText(item.des) ?: item.des
        holder.checkBox.isChecked = item.no in checkedNos
        holder.checkBox.setOnClickListener {
            // Tapping a ticked box unticks it, even in single mode, so a single-choice sheet can
            // end with nothing ticked.
            if (item.no in checkedNos) {
                checkedNos.remove(item.no)
            } else {
                if (isSingle) checkedNos.clear()
                checkedNos.add(item.no)
            }
            updateDes()
            // All rows are rebound because a single-choice tick also clears the box of another
            // row.
            notifyItemRangeChanged(0, itemCount)
        }
    }

    class ViewHolder(val checkBox: CheckBox) : RecyclerView.ViewHolder(checkBox)
}
