/*
 * Shows the stored search keywords of one record type as a plain list. Tapping a keyword posts it
 * as a fragment result under the request key from its arguments, then goes back. Both the record
 * type and the request key come from the parcelable built by newInstance.
 */
package dorvovia.app1111.view.Search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import dorvovia.app1111.Data.SearchKeywordRecordViewData
import dorvovia.app1111.JobBaseFragment
import dorvovia.app1111.R
import dorvovia.app1111.helper.SearchHelper

/** The keyword history of a kind; a tap answers the keyword under the given request key. */
class SearchKeywordRecordFragment : JobBaseFragment() {

    companion object {
        /**
         * This is the only key under which newInstance stores the view data, and onCreateView
         * reads it back.
         */
        private const val KEY_VIEW_DATA = "view_data"

        fun newInstance(viewData: SearchKeywordRecordViewData) =
            SearchKeywordRecordFragment().apply { arguments = bundleOf(KEY_VIEW_DATA to viewData) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Without arguments the list is empty and taps do nothing.
        val viewData = arguments?.getParcelable<SearchKeywordRecordViewData>(KEY_VIEW_DATA)
        val keywords = viewData?.let { SearchHelper.getSearchKeywordRecord(it.recordDataType) }.orEmpty()
        return ListView(requireContext()).apply {
            setBackgroundResource(R.color.white)
            adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, keywords)
            setOnItemClickListener { _, _, position, _ ->
                viewData ?: return@setOnItemClickListener
                // The keyword is sent under "on_item_click". `position` indexes `keywords` because
                // the adapter was built from that same list.
                setFragmentResult(viewData.requestKey, bundleOf("on_item_click" to keywords[position]))
                gotoBack()
            }
        }
    }
}
