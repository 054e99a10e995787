/*
 * Edits the advanced part of a copied SearchData: the near-MRT switch plus four multi-choice
 * menus. Each menu is a MenuRow that joins its views, its ChangeType menu type and a getter/setter
 * pair for its field. Because of that, showing values, picking from a dialog and clearing all work
 * over the same rows. Search posts the whole criteria as JSON under REQUEST_KEY and goes back,
 * while cancel goes back with nothing posted.
 */
package dorvovia.app1111.view.Search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import com.google.gson.Gson
import com.lorderel.api.data.JobData.SearchData
import com.lorderel.api.data.JobPost.BaseMenuType
import com.lorderel.newapi.element.WorkToMrtDistanceType
import dorvovia.app1111.ChangeType
import dorvovia.app1111.JobBaseFragment
import dorvovia.app1111.R
import dorvovia.app1111.databinding.MoreJobLayoutBinding
import dorvovia.app1111.extension.menuTranslate

/**
 * The advanced search: near an MRT station, work shifts, leave system, experience and education.
 * Searching answers the changed criteria as JSON under [UPDATED_SEARCH_DATA].
 */
class SearchWorkMoreFragment : JobBaseFragment() {

    companion object {
        /**
         * The listener registers under this key and reads the JSON from UPDATED_SEARCH_DATA.
         */
        const val REQUEST_KEY = "SEARCH_WORK_MORE_FRAGMENT_REQUEST_KEY"
        const val UPDATED_SEARCH_DATA = "UPDATED_SEARCH_DATA"
        private const val KEY_SEARCH_DATA = "search_data"

        /** [searchTypeName] names the search that opened the page (7: the part-time home). */
        fun newInstance(searchTypeName: Int, searchData: SearchData) = SearchWorkMoreFragment().apply {
            // A copy goes into the arguments, so edits here never reach the caller's object.
            arguments = bundleOf(KEY_SEARCH_DATA to searchData.copy(), "search_type_name" to searchTypeName)
        }
    }

    /** A menu filter: its row, label and value views, title, ChangeType menu and field. */
    private class MenuRow(
        val row: View, val label: TextView, val value: TextView, val titleId: Int, val menuType: Int,
        val get: (SearchData.AdvancedData) -> List<BaseMenuType>?,
        val set: (SearchData.AdvancedData, ArrayList<BaseMenuType>) -> Unit
    )

    private var binding: MoreJobLayoutBinding? = null
    private lateinit var searchData: SearchData

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // A missing argument, or one of the wrong type, starts from empty criteria.
        searchData = requireArguments().getSerializable(KEY_SEARCH_DATA) as? SearchData ?: SearchData()
        val binding = MoreJobLayoutBinding.inflate(inflater, container, false).also { binding = it }
        // The menu types 4, 5, 8 and 13 are passed to ChangeType as they stand, and each one is
        // paired with the field its lambdas read and write.
        val rows = with(binding) {
            listOf(
                MenuRow(workTimeLayout, workTime, workTimeText, R.string.home_timeSlot, 4, { it.workTimeTypeList }, { d, l -> d.workTimeTypeList = l }),
                MenuRow(holidaySystemLayout, holidaySystem, holidaySystemText, R.string.home_vacation, 5, { it.vacationTypeList }, { d, l -> d.vacationTypeList = l }),
                MenuRow(workExperienceLayout, workExperience, workExperienceText, R.string.home_workExperience, 8, { it.experienceTypeList }, { d, l -> d.experienceTypeList = l }),
                MenuRow(educationLayout, education, educationText, R.string.home_education, 13, { it.educationTypeList }, { d, l -> d.educationTypeList = l }),
            )
        }
        binding.titleName.text = getTranslatedText(R.string.searchResult_advancedSearch)
        binding.clearBtn.text = getTranslatedText(R.string.resume_clean)
        binding.searchButton.text = getTranslatedText(R.string.search_search)
        binding.nearMrtLayout.nearMrtSwitch.text = getTranslatedText(R.string.home_nearMrt)
        rows.forEach { row ->
            row.label.text = getTranslatedText(row.titleId)
            row.row.setOnClickListener { showMenu(row) }
        }
        // This fills every row and the switch from the criteria received.
        showValues(rows)

        binding.imgCancel.setOnClickListener { gotoBack() }
        // Off stores an empty string, and showValues treats only a non-empty value as on.
        binding.nearMrtLayout.nearMrtSwitch.setOnCheckedChangeListener { _, isChecked ->
            searchData.workToMRTDistance = if (isChecked) WorkToMrtDistanceType.SHORT_DISTANCE.value else ""
        }
        binding.clearBtn.setOnClickListener {
            searchData.workToMRTDistance = ""
            // Clear empties each menu field and the distance, then redraws. The criteria are
            // posted only when the user searches.
            rows.forEach { it.set(searchData.advancedData, arrayListOf()) }
            showValues(rows)
        }
        binding.searchButton.setOnClickListener {
            // The criteria travel as Gson JSON, not as a parcel.
            setFragmentResult(REQUEST_KEY, bundleOf(UPDATED_SEARCH_DATA to Gson().toJson(searchData)))
            gotoBack()
        }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun showValues(rows: List<MenuRow>) {
        // Setting the switch here also runs its listener, which writes back the value it already
        // holds.
        binding?.nearMrtLayout?.nearMrtSwitch?.isChecked = !searchData.workToMRTDistance.isNullOrEmpty()
        // Each row shows the descriptions of its picks joined by "、", or the "no matter" text when
        // nothing is picked or the field is null.
        rows.forEach { row ->
            row.value.text = row.get(searchData.advancedData).orEmpty().mapNotNull { it.des }.joinToString("、")
                .ifEmpty { getTranslatedText(R.string.resume_nomatter) }
        }
    }

    private fun showMenu(row: MenuRow) {
        // The full menu for the row's type is loaded, translated, and offered each time the dialog
        // opens.
        val options = ChangeType.getInstance().getResumeMenuTypeList(row.menuType).menuTranslate()
        val selected = row.get(searchData.advancedData).orEmpty().map { it.no }
        // Ticks are matched by `no`. For options 1, 2 and 3 with picks [2], this gives [false,
        // true, false].
        val checked = BooleanArray(options.size) { options[it].no in selected }
        // The array is edited in place as boxes change, and it is applied only on OK. Ticking 3 in
        // the example stores options 2 and 3, while cancel leaves the field untouched.
        AlertDialog.Builder(requireContext())
            .setTitle(getTranslatedText(row.titleId))
            .setMultiChoiceItems(options.map { it.des }.toTypedArray(), checked) { _, which, isChecked -> checked[which] = isChecked }
            .setNegativeButton(getTranslatedText(R.string.g_cancel), null)
            .setPositiveButton(getTranslatedText(R.string.g_sure)) { _, _ ->
                row.set(searchData.advancedData, options.filterIndexedTo(ArrayList()) { i, _ -> checked[i] })
                // Only the edited row needs redrawing.
                showValues(listOf(row))
            }
            .show()
    }
}
