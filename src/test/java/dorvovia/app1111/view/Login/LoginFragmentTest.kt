/*
 * Drives LoginFragment inside MainActivity against the local server. It covers a failed and then a
 * successful password login, a PDF resume import without an account, and the page the app lands on
 * after login depending on flags left in DataManager. setUp starts the server and launches the app
 * logged out. submit fills the page's two shown EditTexts in order, account then password, and
 * taps the submit text. The navigation test calls navigateAfterLoginSuccess directly and idles the
 * main looper, so top is read only after the resulting transaction has run.
 */
package dorvovia.app1111.view.Login

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.lorderel.CustomLib.framework.DataManager
import com.lorderel.api.data.JobData.JobDetailData
import dorvovia.app1111.MainActivity
import dorvovia.app1111.R
import dorvovia.app1111.Utils.DataManagerKey
import dorvovia.app1111.clickText
import dorvovia.app1111.launchApp
import dorvovia.app1111.logIn
import dorvovia.app1111.core_lib.helper.PreferenceHelper
import dorvovia.app1111.helper.SignupImportingResumeHelper
import dorvovia.app1111.prefs.UserPreference
import dorvovia.app1111.shownViews
import dorvovia.app1111.startLocalServer
import dorvovia.app1111.view.Application.DeliveryFragment
import dorvovia.app1111.view.Collection.MyCollectionFragment
import dorvovia.app1111.view.home.PartTimeHomeFragment
import dorvovia.app1111.visibleTexts
import dorvovia.app1111.snackbarShown
import dorvovia.app1111.waitUntil
import localserver.LocalServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class LoginFragmentTest {
    private lateinit var main: MainActivity

    @Before
    fun setUp() {
        startLocalServer()
        main = launchApp()
    }

    /**
     * top can be null before any page is in the container; page asserts that one is there.
     */
    private val top get() = main.supportFragmentManager.findFragmentById(R.id.main_fragment_container)
    private val page get() = top!!.requireView()

    /** Opens the member tab as a logged-out user taps it. */
    private fun openLogin(): LoginFragment {
        clickText(main.bottomTabBar, main.getString(R.string.start_tab_member))
        // The cast throws if the member tab opened any other page.
        return top as LoginFragment
    }

    private fun submit(userId: String, password: String) {
        // The destructuring needs at least two shown EditTexts; any further ones are ignored.
        val (id, pwd) = shownViews(page).filterIsInstance<EditText>()
        id.setText(userId); pwd.setText(password)
        clickText(page, main.getString(R.string.login_submit))
    }

    @Test
    fun loginFailsWithBadPasswordThenSucceedsAndShowsTheResumes() {
        openLogin()
        submit("", "")
        assertTrue(waitUntil { main.getString(R.string.login_fillIn) in visibleTexts(page) })
        // A wrong password shows the server's error text on the page and leaves the login flag
        // unset.
        submit("0912345678", "wrong")
        assertTrue(waitUntil { "帳號或密碼錯誤" in visibleTexts(page) })
        assertFalse(PreferenceHelper.isLogin())

        // Counting the shown dialogs before the valid login lets the wait detect the new dialog,
        // the resume chooser.
        val shown = ShadowDialog.getShownDialogs().size
        submit("0912345678", "test1234")
        assertTrue(waitUntil { ShadowDialog.getShownDialogs().size > shown })
        assertEquals("王小明", UserPreference.getUserData()?.name)
        val list = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        // The chooser lists the user's resumes followed by the add-resume entry, which is index 1
        // here.
        assertEquals(listOf("我的履歷", main.getString(R.string.start_add_resume)), (0 until list.adapter.count).map { list.adapter.getItem(it) })
    }

    @Test
    fun pdfUploadsWithoutLogin() {
        openLogin()
        fun upload(content: String) {
            clickText(page, main.getString(R.string.login_uploadPdf))
            val file = File.createTempFile("resume", ".pdf").apply { writeText(content) }
            // upload answers the activity the PDF button started for a result with the temp file's
            // Uri, as a file picker would.
            shadowOf(main).receiveResult(shadowOf(main).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        }
        upload("plain text")
        // Plain text is refused with a snackbar and is not uploaded, since uploads holds exactly
        // one entry afterwards.
        assertTrue(snackbarShown(main, "僅接受 PDF 檔"))
        upload("%PDF-1.4 résumé")
        assertTrue(waitUntil { main.getString(R.string.login_resumeImporting) in visibleTexts(page) })
        assertTrue(main.findViewById<android.view.View>(R.id.main_resume_importing).isShown)
        val up = LocalServer.uploads.single()
        // fileSize is the UTF-8 byte count, not the character count: "%PDF-1.4 résumé" has 15
        // characters, but each "é" takes two bytes, giving 17. The upload UUID is the device id.
        assertEquals(listOf("resume.pdf", "%PDF-1.4 résumé".toByteArray().size, PreferenceHelper.getDeviceId()),
            listOf(up["fileName"].asString, up["fileSize"].asInt, up["uploadUUID"].asString))
        // The import helper records the pair of 1 and the guid the server returned for the upload.
        assertEquals(1 to up["importResumeGuid"].asString, SignupImportingResumeHelper.INSTANCE.importingResume)
    }

    @Test
    fun loginOverAPageWithAPendingJobOpensItsDelivery() {
        DataManager.getInstance(main).setData(DataManagerKey.LOGIN_JOB_DATA, JobDetailData("10001", "咖啡店兼職服務生", "晨光咖啡"))
        main.gotoNextPage(LoginFragment()); waitUntil { top is LoginFragment }
        submit("0912345678", "test1234")
        assertTrue(waitUntil { top is DeliveryFragment })
        assertTrue(waitUntil { "咖啡店兼職服務生\n晨光咖啡" in visibleTexts(page) })
        // After it opens the job's delivery page, the pending job is removed from DataManager.
        assertEquals(null, DataManager.getInstance(main).getData(DataManagerKey.LOGIN_JOB_DATA))
        main.gotoBack(); waitUntil { top !is DeliveryFragment }
        // Going back from the delivery page lands on the home, not on the login page it was pushed
        // from.
        assertTrue(top is PartTimeHomeFragment)
    }

    @Test
    fun afterLoginNavigationBranches() {
        logIn(main)
        val user = UserPreference.getUserData()!!
        val dm = DataManager.getInstance(main)
        /** Logs in on a login page pushed over home with [keys] pending; returns the page then on top. */
        fun navigate(vararg keys: Pair<String, Any>): Fragment {
            main.gotoNextPage(LoginFragment()); waitUntil { top is LoginFragment }
            keys.forEach { (k, v) -> dm.setData(k, v) }
            (top as LoginFragment).navigateAfterLoginSuccess(user)
            // Idling runs the navigation transaction posted by navigateAfterLoginSuccess before
            // top is read.
            shadowOf(main.mainLooper).idle()
            return top!!
        }
        val job = JobDetailData("10001", "咖啡店兼職服務生", "晨光咖啡")
        // With FROM_COMPETE, and also with FROM_CHAT_CHAT, the pending job is consumed but the app
        // stays on the home; each flag is removed by hand afterwards.
        assertTrue(navigate(DataManagerKey.LOGIN_JOB_DATA to job, DataManagerKey.FROM_COMPETE to true) is PartTimeHomeFragment)
        assertEquals(null, dm.getData(DataManagerKey.LOGIN_JOB_DATA))
        dm.removeData(DataManagerKey.FROM_COMPETE)
        assertTrue(navigate(DataManagerKey.LOGIN_JOB_DATA to job, DataManagerKey.FROM_CHAT_CHAT to true) is PartTimeHomeFragment)
        dm.removeData(DataManagerKey.FROM_CHAT_CHAT)

        assertTrue(navigate(DataManagerKey.LOGIN_DATA_REPORT to true) is PartTimeHomeFragment)
        // The report flag is turned into OPEN_REPORT_DIALOG for the home to act on, and is itself
        // removed.
        assertEquals(true, dm.getData(DataManagerKey.OPEN_REPORT_DIALOG))
        assertEquals(null, dm.getData(DataManagerKey.LOGIN_DATA_REPORT))

        assertTrue(navigate(DataManagerKey.LOGIN_JOB_DATA_COLLECT to true) is MyCollectionFragment)
        assertEquals(null, dm.getData(DataManagerKey.LOGIN_JOB_DATA_COLLECT))
        // The collection page was pushed, so the back stack is cleared before the next case builds
        // on the home again.
        main.clearBackstack()

        assertTrue(navigate(DataManagerKey.JOIN_ACTIVITY_TASK to true) is PartTimeHomeFragment)
        assertEquals(null, dm.getData(DataManagerKey.JOIN_ACTIVITY_TASK))

        // A phone with a fingerprint reader is asked once; either answer leaves, and later logins leave at once.
        shadowOf(main.packageManager).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true)
        // With no flags set and a reader present, the login page stays on top while the question
        // dialog is shown.
        assertTrue(navigate() is LoginFragment)
        val ask = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(main.getString(R.string.login_askFingerprint), ask.findViewById<TextView>(android.R.id.message)!!.text.toString())
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        assertTrue(waitUntil { top is PartTimeHomeFragment })
        assertTrue(navigate() is PartTimeHomeFragment)
        // The latest dialog is still the first question, so the later login asked nothing.
        assertTrue(ShadowDialog.getLatestDialog() === ask)
    }
}
