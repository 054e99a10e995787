/*
 * Stores the resume's total years of work experience and reloads the experience page. The request
 * waits on getResultHttpData, after which the progress view is dismissed. Only a response with
 * status 1 counts as saved; it may show a success hint and then rebuilds the fragment's view. Any
 * other answer shows the server's message or a generic failure text. onCompleted runs after either
 * outcome, but nothing at all runs when no token is stored.
 */
package dorvovia.app1111.view.newResume

import com.lorderel.api.data.ApiAction
import com.lorderel.newapi.core.ApiRepository
import com.lorderel.newapi.core.RetrofitApiManager
import com.lorderel.newapi.core.getResultHttpData
import com.lorderel.newapi.core.totalWorkExperienceData
import com.lorderel.newapi.model.TotalWorkExperienceResponse
import dorvovia.app1111.Data.SnackBarType
import dorvovia.app1111.R
import dorvovia.app1111.extension.ncAccessToken

/**
 * Sets the resume's total years of work experience ([experience] 0 lets the server count them
 * from the listed experiences), then reloads the page so it shows the stored values.
 */
internal suspend fun ResumeExperienceFragment.updateTotalWorkExperienceRequest(
    isShowProgress: Boolean,
    experience: Int,
    onCompleted: (() -> Unit)?,
    isShowHint: Boolean,
) {
    val token = userData?.ncAccessToken ?: return
    if (isShowProgress) showProgressView()
    val result = getResultHttpData(ApiAction.TOTAL_WORK_EXPERIENCE) {
        ApiRepository(RetrofitApiManager).totalWorkExperienceData(token, resumeOid, experience)
    }
    // Dismissed even when isShowProgress was false.
    dismissProgressView()
    val response = result.rtnData as? TotalWorkExperienceResponse
    if (response?.status == 1) {
        if (isShowHint) showBaseSnackBar(getTranslatedText(R.string.g_saveSuccessfully), SnackBarType.SUCCESS)
        // Re-creating the view fetches the list and the total again; detach and attach go in two
        // transactions, as one transaction holding both leaves the view in place.
        if (isAdded) {
            // Skipped when the fragment is no longer added, which can happen while the request
            // runs.
            parentFragmentManager.beginTransaction().detach(this).commitNow()
            parentFragmentManager.beginTransaction().attach(this).commitNow()
        }
    } else {
        // The server message also goes through translation. When there is none, the already
        // translated fallback is passed through once more.
        showBaseSnackBar(getTranslatedText(response?.message ?: getTranslatedText(R.string.g_updateFailed)), SnackBarType.ERROR)
    }
    onCompleted?.invoke()
}
