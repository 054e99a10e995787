/*
 * Creates a resume with the given name, using the stored user's access token. The progress view is
 * dismissed before the result is handled. A status of 1 passes the new resume guid to onSuccess;
 * otherwise the response message is shown.
 */
package dorvovia.app1111.view.Login.Register

import com.lorderel.function.connect.ConnectListener
import com.lorderel.newapi.core.ApiRepository
import com.lorderel.newapi.core.RetrofitApiManager
import com.lorderel.newapi.model.ResumeNameResponse

import dorvovia.app1111.extension.handler
import dorvovia.app1111.extension.ncAccessToken
import dorvovia.app1111.prefs.UserPreference

suspend fun CreateSimplifiedResumeFragment.callApiCreateResume(
    resumeName: String,
    onSuccess: (String) -> Unit,
) {
    // With no stored user, the request is still sent, with no token.
    val userData = UserPreference.getUserData()
    ApiRepository(RetrofitApiManager).createResume(
        userData?.ncAccessToken.orEmpty(),
        resumeName,
        ConnectListener { result ->
            dismissProgressView()
            result.handler(baseActivity, {
                val data = result.rtnData as? ResumeNameResponse
                if (data?.status == 1) {
                    onSuccess(data.data.resumeGuid)
                } else {
                    showSimpleMessage(data?.message.orEmpty())
                }
            })
        },
    )
}
