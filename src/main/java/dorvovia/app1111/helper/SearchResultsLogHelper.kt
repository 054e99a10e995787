/*
 * Sends search-result log records to the API from an activity's lifecycle scope, with one entry
 * point for job searches and one for personal searches. Each builds a SearchResultsLogBody whose
 * job id list is the given ids joined by commas, and passes it to searchResultsLog with an empty
 * callback, so the response is ignored.
 */
package dorvovia.app1111.helper

import androidx.lifecycle.lifecycleScope
import com.lorderel.CustomLib.framework.BaseActivity
import com.lorderel.api.data.JobData.SearchData
import com.lorderel.api.data.JobData.toJSONObject
import com.lorderel.newapi.core.ApiRepository
import com.lorderel.newapi.core.RetrofitApiManager
import com.lorderel.newapi.model.SearchResultsLogBody
import kotlin.sequences.asSequence
import kotlinx.coroutines.launch

/**
 * 搜尋結果紀錄API輔助類
 */
object SearchResultsLogHelper {

    /**
     * totalPage is filled from totalPositionCount, the number of positions, not a page count.
     */
    fun callApiSearchResultsLogForFindJob(activity: BaseActivity, searchData: SearchData?, positionIdList: List<String>, page: Int, totalPositionCount: Int) {
        activity.lifecycleScope.launch {

            searchData.toJSONObject().run {

                // Keys follow the JSONObject's iteration order and values are written as-is, e.g.
                // city=A and kw=x give "city=A&kw=x".
                ApiRepository(RetrofitApiManager).searchResultsLog(SearchResultsLogBody(
                    // 將搜尋條件組成 key=value&key=value 格式
                    keyword = keys().asSequence().joinToString("&") { key ->
                        "$key=${this[key]}"
                    },
                    jobIdList = positionIdList.joinToString(","),
                    currentPage = page.toString(),
                    totalPage = totalPositionCount.toString(),
                )) {}
            }
        }
    }

    /**
     * A personal search is logged as a single page: personalId goes in the keyword and totalPage
     * is the id count, e.g. three ids give currentPage "1" and totalPage "3".
     */
    fun callApiSearchResultsLogForPersonalSearch(activity: BaseActivity, personalId: String, positionIdList: List<String>) {
        activity.lifecycleScope.launch {
            ApiRepository(RetrofitApiManager).searchResultsLog(SearchResultsLogBody(
                keyword = personalId,
                jobIdList = positionIdList.joinToString(","),
                currentPage = "1",
                totalPage = positionIdList.size.toString(),
            )) {}
        }
    }

}
