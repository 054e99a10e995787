/*
 * Fetches recommended keywords for the typed keyword and passes them, together with that keyword,
 * to the related-keyword view. The update is skipped if the given scope was cancelled during the
 * request.
 */
package dorvovia.app1111.view.Login.Register

import com.lorderel.api.data.JobData.KeywordData
import com.lorderel.newapi.core.V5ApiRepository
import com.lorderel.newapi.core.V5RetrofitApiManager

import dorvovia.app1111.extension.handler

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

suspend fun CreateSimplifiedResumeFragment.callApiRecommendKey(
    scope: CoroutineScope,
    keyword: String,
) {
    val result = V5ApiRepository(V5RetrofitApiManager).getRecommendKey(keyword)
    // Drop the result when the calling scope was cancelled while waiting
    if (!scope.coroutineContext.isActive) return
    result.handler(baseActivity, {
        // Keeps only the KeywordData items from a list payload; any other payload yields an empty
        // list.
        val data = result.rtnData.let {
            if (it is List<*>) it.filterIsInstance<KeywordData>() else emptyList()
        }
        setRelatedKeywordView(data, keyword)
    })
}
