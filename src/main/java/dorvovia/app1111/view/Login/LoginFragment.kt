/*
 * Builds the login page in code: title, user id and password fields, a submit button, a message
 * line and a PDF upload button. Submitting checks the fields and sends AES-encoded credentials
 * through ApiRepository. On success it stores the user and leaves through
 * navigateAfterLoginSuccess; on failure the text goes to the message line. The fingerprint choice
 * lives in the private login preferences: gotoNextPage writes it and the getters read it. A picked
 * PDF is copied to the cache directory and passed to callApiUploadResumePdf.
 */
package dorvovia.app1111.view.Login

import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.edit
import androidx.lifecycle.lifecycleScope
import com.lorderel.api.data.JobData.UserData
import com.lorderel.function.connect.AesEncryptMethod
import com.lorderel.newapi.core.ApiRepository
import com.lorderel.newapi.core.RetrofitApiManager
import com.lorderel.newapi.model.NewLoginBody
import com.lorderel.newapi.model.NewLoginResponse
import dorvovia.app1111.JobBaseFragment
import dorvovia.app1111.MainActivity
import dorvovia.app1111.R
import dorvovia.app1111.UtilsView.widget.homeBottomTabBar.BelongsToHomeTab
import dorvovia.app1111.UtilsView.widget.homeBottomTabBar.TabBarType
import dorvovia.app1111.extension.handler
import dorvovia.app1111.prefs.UserPreference
import dorvovia.app1111.view.newResume.addButton
import dorvovia.app1111.view.newResume.addField
import dorvovia.app1111.view.newResume.addText
import dorvovia.app1111.view.newResume.scrollingColumn
import java.io.File
import kotlinx.coroutines.launch

/**
 * Logs in with user id and password, or uploads a PDF resume without an account.
 */
class LoginFragment : JobBaseFragment(), BelongsToHomeTab {

    override val tabBarType = TabBarType.MEMBER

    var mUserData: UserData? = null

    /** Set once the login went through while the fingerprint question is still open. */
    var alreadyLogin = false

    private val prefs get() = baseActivity.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
    /**
     * Reads false both when the user declined and when the question was never asked. alreadyAsk
     * tells these apart, since it only checks that the key exists.
     */
    val useFingerprintLogin: Boolean get() = prefs.getBoolean(KEY_USE_FINGERPRINT, false)
    val alreadyAsk: Boolean get() = prefs.contains(KEY_USE_FINGERPRINT)
    val phoneCantUse: Boolean get() = !baseActivity.packageManager.hasSystemFeature(PackageManager.FEATURE_FINGERPRINT)

    private var message: TextView? = null

    /**
     * Registered as a field initializer because activity result launchers must be registered
     * before the fragment is created. A cancelled pick delivers null and is ignored.
     */
    private val pickPdf = registerForActivityResult(ActivityResultContracts.GetContent()) { uri -> uri?.let(::uploadPdf) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val (page, column) = requireContext().scrollingColumn()
        column.addText(getTranslatedText(R.string.login_title), 20f)
        val userIdField = column.addField(getTranslatedText(R.string.login_userId))
        val passwordField = column.addField(
            getTranslatedText(R.string.login_password), inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        )
        column.addButton(getTranslatedText(R.string.login_submit)) { login(userIdField.text.toString().trim(), passwordField.text.toString()) }
        message = column.addText("")
        column.addButton(getTranslatedText(R.string.login_uploadPdf)) { pickPdf.launch("application/pdf") }
        return page
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared with the view so that a late reply writes nowhere instead of reaching the old
        // view.
        message = null
    }

    private fun login(userId: String, password: String) {
        // The user id arrives trimmed from the click handler but the password does not, so a
        // password made only of spaces passes this check.
        if (userId.isEmpty() || password.isEmpty()) {
            message?.text = getTranslatedText(R.string.login_fillIn)
            return
        }
        showProgressView()
        // Tied to the view's lifecycle, so the launched coroutine is cancelled when the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            // The service takes the credentials AES-encoded.
            val body = NewLoginBody(userid = AesEncryptMethod.AES_Encode(userId), password = AesEncryptMethod.AES_Encode(password))
            // The progress view is hidden as soon as the reply arrives, before the reply is
            // examined, on success and failure alike.
            ApiRepository(RetrofitApiManager).login(body) { result ->
                dismissProgressView()
                result.handler(baseActivity, {
                    val response = result.rtnData as? NewLoginResponse
                    val user = response?.data
                    // Only an explicit isLoginSuccess of true counts; a missing response or
                    // missing data falls to the else branch.
                    if (user?.isLoginSuccess == true) {
                        UserPreference.setUserData(baseActivity, user)
                        navigateAfterLoginSuccess(user)
                    } else {
                        // The server's message is shown unless it is null or empty; in that case
                        // the generic failure text is used.
                        message?.text = response?.message?.ifEmpty { null } ?: getTranslatedText(R.string.login_failed)
                    }
                })
            }
        }
    }

    /** Offers fingerprint login for the next time; either answer goes on. */
    fun askUseFinger() {
        AlertDialog.Builder(baseActivity)
            .setMessage(getTranslatedText(R.string.login_askFingerprint))
            .setPositiveButton(getTranslatedText(R.string.g_sure)) { _, _ -> gotoNextPage(true) }
            .setNegativeButton(getTranslatedText(R.string.g_cancel)) { _, _ -> gotoNextPage(false) }
            .setCancelable(false)
            .show()
    }

    /** Leaves the login page once logged in, keeping the fingerprint choice. */
    fun gotoNextPage(useFingerprint: Boolean) {
        // Written before the host check, so the choice is saved even when the activity is not
        // MainActivity and the method returns early.
        prefs.edit { putBoolean(KEY_USE_FINGERPRINT, useFingerprint) }
        alreadyLogin = false
        val host = activity as? MainActivity ?: return
        // Opened as the member tab it has no page beneath: the tab then shows the member's resumes.
        if (host.supportFragmentManager.backStackEntryCount > 0) gotoBack() else host.openTab(TabBarType.MEMBER)
    }

    private fun uploadPdf(uri: Uri) {
        val file = File(baseActivity.cacheDir, "resume.pdf")
        // The PDF is copied to one fixed cache name, overwriting any earlier copy. If the stream
        // cannot be opened, nothing is uploaded and no progress view appears.
        baseActivity.contentResolver.openInputStream(uri)?.use { input -> file.outputStream().use { input.copyTo(it) } } ?: return
        showProgressView()
        viewLifecycleOwner.lifecycleScope.launch { callApiUploadResumePdf(file) }
    }

    /** The uploaded resume is being read; the host shows that until it is ready. */
    fun checkResumeImportResult() {
        // The shared view model flag is set even when the view is gone and the message is null.
        sharedViewModel.updateResumeImportingVisible(true)
        message?.text = getTranslatedText(R.string.login_resumeImporting)
    }

    companion object {
        private const val PREFS = "login"
        private const val KEY_USE_FINGERPRINT = "use_fingerprint_login"
    }
}
