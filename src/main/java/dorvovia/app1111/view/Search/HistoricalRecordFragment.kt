/*
 * Lists the saved searches of one record type as single text lines and opens the result page for
 * the tapped one. newInstance stores the type by its enum name, along with the search type name.
 * onCreateView restores the enum, loads the records from SearchHelper and keeps that list, so a
 * tapped position maps back to the same SearchData.
 */
package dorvovia.app1111.view.Search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.core.os.bundleOf
import com.lorderel.api.data.JobData.SearchData
import dorvovia.app1111.JobBaseFragment
import dorvovia.app1111.R
import dorvovia.app1111.core_lib.helper.PreferenceHelper.RecordDataType
import dorvovia.app1111.helper.SearchHelper
import dorvovia.app1111.view.Search.SearchList.vacanciesResult.JobSearchResultFragment

/** The searches of a kind the user ran, newest first; a tap runs that search again. */
class HistoricalRecordFragment : JobBaseFragment() {

    companion object {
        private const val KEY_RECORD_TYPE = "record_type"
        private const val KEY_SEARCH_TYPE_NAME = "search_type_name"

        /** [searchTypeName] tells the result page which search it shows. */
        fun newInstance(recordDataType: RecordDataType, searchTypeName: Int) = HistoricalRecordFragment().apply {
            arguments = bundleOf(KEY_RECORD_TYPE to recordDataType.name, KEY_SEARCH_TYPE_NAME to searchTypeName)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // An absent type becomes an empty name, which valueOf rejects with an exception, so the
        // fragment has to come from newInstance.
        val type = RecordDataType.valueOf(requireArguments().getString(KEY_RECORD_TYPE).orEmpty())
        val records = SearchHelper.getSearchRecord(type)
        return ListView(requireContext()).apply {
            setBackgroundResource(R.color.white)
            // Rows are built from records in order, so one position indexes both. Example: a
            // search with no keyword, area A and duty B reads "A、B", and a search with nothing
            // chosen shows the all-jobs text.
            adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, records.map(::describe))
            setOnItemClickListener { _, _, position, _ ->
                gotoNextPage(JobSearchResultFragment.newInstance(records[position], requireArguments().getInt(KEY_SEARCH_TYPE_NAME), type))
            }
        }
    }

    /** A search in a line: its keyword and the names of its chosen conditions. */
    private fun describe(searchData: SearchData): String = listOf(
        listOf(searchData.keyword.orEmpty()),
        searchData.areaList.orEmpty().map { it.name },
        searchData.dutyList.orEmpty().map { it.name },
        searchData.searchRecommendHotkeyList.orEmpty().map { it.name },
        searchData.searchRecommendLocations.orEmpty().map { it.name },
        searchData.advancedData.workTimeTypeList.orEmpty().mapNotNull { it.des },
    ).flatten().filter { it.isNotBlank() }.joinToString("、").ifEmpty { getTranslatedText(R.string.home_allJobs) }
}
