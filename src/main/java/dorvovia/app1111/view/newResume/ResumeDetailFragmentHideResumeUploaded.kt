/*
 * Asks the server to hide an uploaded resume and reports the outcome on the detail page. The
 * request carries the user's stored access token and answers through a ConnectListener. Each
 * answer first dismisses the progress view. A response with status 1 passes its message to
 * onSuccess; any other answer shows the message in an error snack bar.
 */
package dorvovia.app1111.view.newResume

import com.lorderel.function.connect.ConnectListener
import com.lorderel.newapi.core.ApiRepository
import com.lorderel.newapi.core.RetrofitApiManager
import com.lorderel.newapi.model.HideResumeUploadedResponse

import dorvovia.app1111.Data.SnackBarType
import dorvovia.app1111.extension.handler
import dorvovia.app1111.extension.ncAccessToken
import dorvovia.app1111.prefs.UserPreference

suspend fun ResumeDetailFragment.callApiHideResumeUploaded(
    importResumeGuid: String,
    onSuccess: (message: String) -> Unit,
) {
    // Without a stored access token, the request is never sent and neither callback runs.
    val token = UserPreference.getUserData()?.ncAccessToken ?: return

    ApiRepository(RetrofitApiManager).hideResumeUploaded(
        token = token,
        importResumeGuid = importResumeGuid,
        listener =  ConnectListener {
            // The progress view is dismissed on every response, before success or failure is
            // handled.
            dismissProgressView()
            // In both branches, an rtnData that is not a HideResumeUploadedResponse has no status
            // or message, so it ends as an error snack bar with an empty text.
            it.handler(
                baseActivity,
                onSuccess = {
                    val rtnData = it.rtnData as? HideResumeUploadedResponse

                    if (rtnData?.status == 1){
                        onSuccess(rtnData.message)
                    }else {
                        // A response that arrives as success but without status 1 is still shown
                        // as an error.
                        showBaseSnackBar(rtnData?.message ?: "", SnackBarType.ERROR)
                    }
                },
                onFailed = {
                    val rtnData = it.rtnData as? HideResumeUploadedResponse
                    showBaseSnackBar(rtnData?.message ?: "", SnackBarType.ERROR)
                }
            )
        }
    )
}
