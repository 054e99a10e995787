/*
 * Builds a list of shifts headed by a No preference entry and ticks those already chosen. The
 * confirmed choice goes to a single listener set beforehand.
 */
package dorvovia.app1111.helper

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.lorderel.api.data.JobPost.BaseMenuType
import dorvovia.app1111.ChangeType
import dorvovia.app1111.R
import dorvovia.app1111.core_lib.helper.LanguageHelper
import dorvovia.app1111.extension.menuTranslate

/** The part-time home's work-shift filter: a multiple-choice dialog of the shifts. */
class PartTimeHomeWorkTimeHelper {
    fun interface OnWorkTimeSelectedListener {
        fun onSelected(workTimeData: List<BaseMenuType>)
    }

    /**
     * Only one listener is kept: setting another replaces it, and with none the confirmed choice
     * is dropped.
     */
    private var listener: OnWorkTimeSelectedListener? = null

    fun setOnWorkTimeSelectedListener(listener: OnWorkTimeSelectedListener) {
        this.listener = listener
    }

    /**
     * Shows the shifts with [selected] ticked; confirming reports the ticked ones. "No preference"
     * (no 0) ticked alone or with others reports just that entry.
     */
    fun showWorkTimeDialog(fragment: Fragment, selected: List<BaseMenuType>) {
        val text = { id: Int -> LanguageHelper.INSTANCE.getTranslatedText(id) }
        val options = listOf(BaseMenuType(0, text(R.string.resume_nomatter))) +
            ChangeType.getInstance().getResumeMenuTypeList(MENU_WORK_TIME).menuTranslate()
        // Ticks match by no, not by object, so translated copies still match. For example, a
        // selected entry with no 2 ticks the shift whose no is 2.
        val checked = BooleanArray(options.size) { i -> selected.any { it.no == options[i].no } }
        // Each tick updates checked in place. Cancel discards the changes, since only the positive
        // button reads checked.
        AlertDialog.Builder(fragment.requireContext())
            .setTitle(text(R.string.home_timeSlot))
            .setMultiChoiceItems(options.map<BaseMenuType, CharSequence> { it.des.orEmpty() }.toTypedArray(), checked) { _, which, isChecked ->
                checked[which] = isChecked
            }
            .setNegativeButton(text(R.string.g_cancel), null)
            .setPositiveButton(text(R.string.g_sure)) { _, _ ->
                val picked = options.filterIndexed { i, _ -> checked[i] }
                // checked[0] is the No preference row, because that row is always first in
                // options.
                listener?.onSelected(if (checked[0]) listOf(options[0]) else picked)
            }
            .show()
    }

    private companion object {
        const val MENU_WORK_TIME = 4
    }
}
