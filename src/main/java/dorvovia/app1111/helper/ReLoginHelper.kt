/*
 * Builds the two dialogs shown when a silent re-login cannot restore the session, and ends a
 * session in two steps. callLogoutApi tells the server the session is over, and logoutRemoveData
 * wipes the stored user, the application box, the resume data and the favourite job ids. The
 * dialogs fall back to translated default texts when the server sends no message. callLogoutApi
 * reaches onComplete whether or not the server answered, so a caller can chain the local wipe
 * there.
 */
package dorvovia.app1111.helper

import android.content.Context
import androidx.lifecycle.lifecycleScope
import com.lorderel.CustomLib.framework.BaseActivity
import com.lorderel.CustomLib.view.CustomDialog.CustomAlertDialogNew
import com.lorderel.api.data.JobData.ExtensionData
import com.lorderel.newapi.core.ApiHeadersProvider
import dorvovia.app1111.R
import dorvovia.app1111.core_lib.helper.LanguageHelper
import dorvovia.app1111.extension.accessToken
import dorvovia.app1111.holder.ApplicationBoxDataHolder
import dorvovia.app1111.holder.ResumeDataHolder
import dorvovia.app1111.prefs.UserPreference
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

/** What happens when the silent re-login fails or the account is suspended. */
object ReLoginHelper {
    /**
     * Looks up a string resource through LanguageHelper, so every dialog text is in the app's
     * chosen language.
     */
    private fun text(id: Int) = LanguageHelper.INSTANCE.getTranslatedText(id)

    /** Tells the user why the account cannot be used; only a confirm button. */
    @JvmStatic
    fun createPermissionDialog(activity: BaseActivity, extensionData: ExtensionData): CustomAlertDialogNew =
        CustomAlertDialogNew(
            activity, text(R.string.g_systemMessage),
            extensionData.message?.takeIf { it.isNotEmpty() } ?: text(R.string.infra_account_suspended),
        ).apply { setSingleConfirmButton(true) }

    /** Asks the user to log in again, with the server's [message] when it gave one. */
    @JvmStatic
    fun createLoginFailedDialog(activity: BaseActivity, message: String): CustomAlertDialogNew =
        CustomAlertDialogNew(activity, text(R.string.g_systemMessage), message.ifEmpty { text(R.string.infra_relogin_message) })

    /** Ends the session on the server; [onComplete] runs whatever the answer. */
    @JvmStatic
    fun callLogoutApi(activity: BaseActivity, onComplete: () -> Unit) {
        // The token is read before the coroutine starts. With no stored user, the server call is
        // skipped and onComplete still runs.
        val token = UserPreference.getUserData()?.accessToken
        // The work is tied to the activity's lifecycle. If the activity is destroyed first, the
        // coroutine is cancelled and onComplete does not run.
        activity.lifecycleScope.launch {
            if (token != null) {
                try {
                    MemberApiService.service.logout(ApiHeadersProvider().getAuthenticatedHeaders(token))
                } catch (e: CancellationException) {
                    // Cancellation is rethrown so the coroutine ends as cancelled. Otherwise the
                    // general catch below would swallow it and go on to onComplete.
                    throw e
                } catch (e: Exception) {
                    // The local data is removed even when the server cannot be reached.
                }
            }
            onComplete()
        }
    }

    /** Forgets the user and everything kept for them. */
    @JvmStatic
    fun logoutRemoveData(context: Context) {
        // Removing the stored user makes UserPreference.getUserData return null, which the app
        // treats as logged out. The holders below are then emptied so nothing of the old account
        // remains.
        UserPreference.setUserData(context, null)
        ApplicationBoxDataHolder.INSTANCE.clear(context)
        ResumeDataHolder.INSTANCE.clearAllData()
        JobCollectHelper.INSTANCE.setCollectJobIds(emptyList())
    }
}
