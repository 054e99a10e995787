/*
 * Copies the dialog's hotkey list into the page's SearchData, replacing the earlier one, and
 * passes its size to togglePartTimeJobCategoryCount. A null list becomes an empty one, with size
 * 0.
 */
package dorvovia.app1111.view.Search

import com.lorderel.api.data.JobData.SearchData
import dorvovia.app1111.view.Search.partTimeSearchRecommend.PartTimeSearchRecommendDialog

/**
 * Takes the part-time job categories chosen in the recommend dialog into the page's criteria.
 */
class JobRecommendCallback(private val fragment: SearchFastOnJobFragment) :
    PartTimeSearchRecommendDialog.Callback {
    override fun onResult(item: SearchData) {
        val hotkeys = item.searchRecommendHotkeyList.orEmpty()
        fragment.mSearchData.searchRecommendHotkeyList = hotkeys
        fragment.togglePartTimeJobCategoryCount(hotkeys.size)
    }
}
