/*
 * Runs the keyword requests of the recruit-condition form. Each call suspends until the server
 * answers and drops the answer if the calling coroutine was cancelled meanwhile. Only list
 * elements of the expected type are passed on. Predicted job categories replace the fragment's
 * recommended list before its chip group is set. Keyword suggestions go to the related-keyword
 * view together with the keyword that asked for them.
 */
package dorvovia.app1111.view.newResume

import com.lorderel.CustomLib.framework.BaseActivity
import com.lorderel.api.data.JobData.KeywordData
import com.lorderel.api.data.JobPost.BaseOptionType
import com.lorderel.newapi.core.ApiRepository
import com.lorderel.newapi.core.RetrofitApiManager
import com.lorderel.newapi.core.V5ApiRepository
import com.lorderel.newapi.core.V5RetrofitApiManager
import dorvovia.app1111.extension.handler
import dorvovia.app1111.extension.replaceAll
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.isActive

/**
 * The job categories predicted for [keyword], handed to [onResult] unless the calling job was
 * cancelled meanwhile. Both resume forms (registration and recruit conditions) use it.
 */
internal suspend fun predictJobCategories(keyword: String, activity: BaseActivity, onResult: (List<BaseOptionType>) -> Unit) {
    val result = ApiRepository(RetrofitApiManager).predictJobCategory(keyword)
    // The check comes after the request returns, so a cancelled caller's answer never reaches the
    // views.
    if (!currentCoroutineContext().isActive) return
    result.handler(activity, {
        // An rtnData that is not a list gives an empty list, and elements of other types are
        // skipped, so onResult always gets a list, possibly empty.
        onResult((result.rtnData as? List<*>).orEmpty().filterIsInstance<BaseOptionType>())
    })
}

internal suspend fun callApiPredictJobCategoryInternal(keyword: String, fragment: RecruitConditionFragment) =
    predictJobCategories(keyword, fragment.baseActivity) {
        // The recommended categories are updated before the chip group is set.
        fragment.recommendJobCategories.replaceAll(it)
        fragment.setRecommendJobCategoryChipGroup()
    }

/**
 * Same request as the registration form's keyword suggestions.
 */
internal suspend fun callApiRecommendKeyInternal(keyword: String, fragment: RecruitConditionFragment) {
    val result = V5ApiRepository(V5RetrofitApiManager).getRecommendKey(keyword)
    if (!currentCoroutineContext().isActive) return
    result.handler(fragment.baseActivity, {
        // A missing or non-list rtnData gives an empty suggestion list; the keyword that was sent
        // goes along with it.
        fragment.setRelatedKeywordView((result.rtnData as? List<*>).orEmpty().filterIsInstance<KeywordData>(), keyword)
    })
}
