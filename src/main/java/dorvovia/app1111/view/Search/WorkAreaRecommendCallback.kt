/*
 * Hands the work locations chosen in the recommend dialog back to SearchFastOnJobFragment. It
 * copies them into the fragment's criteria, stores how many were chosen and updates the location
 * badge.
 */
package dorvovia.app1111.view.Search

import com.lorderel.api.data.JobData.SearchData
import dorvovia.app1111.helper.getLocationSelectedCount
import dorvovia.app1111.view.Search.partTimeSearchRecommend.PartTimeSearchRecommendDialog

/**
 * Takes the work locations chosen in the recommend dialog into the page's criteria, with their
 * count for the badge.
 */
class WorkAreaRecommendCallback(private val fragment: SearchFastOnJobFragment) :
    PartTimeSearchRecommendDialog.Callback {
    override fun onResult(item: SearchData) {
        // The count is worked out from the dialog's result, and that same number is both stored
        // and shown.
        val count = item.getLocationSelectedCount()
        fragment.mSearchData.searchRecommendLocations = item.searchRecommendLocations
        fragment.mSearchData.workAreaCount = count
        fragment.toggleWorkLocationCount(count)
    }
}
