/*
 * Checks how the AI assistant questions load and are shown. The home's assistant button fetches
 * the questions and lists them in a dialog. Picking the first question opens a second dialog with
 * the subscribed jobs, or a message when there are none. A failed load leaves only the default
 * tip. Each test logs in and launches the app first. The helper's results are read back from the
 * last entry of AIAssistantDataHolder's qaMessages.
 */
package dorvovia.app1111.helper

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.lorderel.newapi.model.AIAssistantQuestions
import dorvovia.app1111.MainActivity
import dorvovia.app1111.R
import dorvovia.app1111.awaitMain
import dorvovia.app1111.core_lib.helper.LanguageHelper
import dorvovia.app1111.holder.AIAssistantDataHolder
import dorvovia.app1111.launchApp
import dorvovia.app1111.logIn
import dorvovia.app1111.startLocalServer
import localserver.LocalServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import dorvovia.app1111.waitUntil
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AIAssistantQuestionsHelperTest {
    private lateinit var main: MainActivity
    private val latest get() = AIAssistantDataHolder.INSTANCE.qaMessages.last()
    /**
     * Maps each section to its title and the secretText of each question, in order.
     */
    private fun questions(q: AIAssistantQuestions) = q.questionSections.map { s -> s.questionSectionTitle to s.questionList.map { it.secretText } }

    @Before
    fun setUp() {
        startLocalServer()
        logIn(RuntimeEnvironment.getApplication())
        // Logging in before the launch makes the home fetch with this user's resume and
        // subscription.
        main = launchApp()
    }

    @Test
    fun questionsLoadWithTheResumeConditionsFilledIn() {
        // The home's assistant button loads the questions and lists them
        check(waitUntil { main.findViewById<View>(R.id.ai_assistant_view)?.isShown == true })
        main.findViewById<View>(R.id.ai_assistant_view).performClick()
        assertTrue(waitUntil { ((ShadowDialog.getLatestDialog() as? AlertDialog)?.listView?.count ?: 0) > 0 })
        assertEquals("有什麼想問的嗎？", latest.defaultTipText)
        assertEquals(
            listOf("找工作" to listOf("newJobs", "台北市大安區,台北市信義區的咖啡師工作"), "履歷" to listOf("resumeTips")),
            questions(latest)
        )
    }

    @Test
    fun newJobsQuestionListsTheSubscribedJobsOrSaysThereAreNone() {
        check(waitUntil { main.findViewById<View>(R.id.ai_assistant_view)?.isShown == true })
        fun tapNewJobs(): AlertDialog {
            val before = ShadowDialog.getLatestDialog()
            main.findViewById<View>(R.id.ai_assistant_view).performClick()
            // Waits for a dialog other than the one shown before the click, so a dialog from an
            // earlier tap is not taken as the answer.
            check(waitUntil { ShadowDialog.getLatestDialog().let { it !== before && ((it as? AlertDialog)?.listView?.count ?: 0) > 0 } })
            val questions = ShadowDialog.getLatestDialog() as AlertDialog
            // No listed question may still contain an unfilled placeholder brace.
            assertTrue((0 until questions.listView.count).none { "{" in questions.listView.getItemAtPosition(it).toString() })
            // Position 0 is the first question, the one expected to list new jobs.
            questions.listView.performItemClick(null, 0, 0)
            check(waitUntil { ShadowDialog.getLatestDialog() !== questions })
            return ShadowDialog.getLatestDialog() as AlertDialog
        }
        val jobs = tapNewJobs().listView
        assertEquals(listOf("咖啡店兼職服務生", "咖啡師（週末）"), (0 until jobs.count).map { jobs.getItemAtPosition(it) })
        // A subscription without position IDs has none either
        LocalServer.user("0912345678")!!.addProperty("subscribe", "kw=潛水教練")
        assertEquals("沒有符合條件的工作", tapNewJobs().findViewById<TextView>(android.R.id.message)?.text.toString())
        // A user without a subscription is told that there are none
        logIn(RuntimeEnvironment.getApplication(), "0987654321", "pass5678")
        assertEquals("沒有符合條件的工作", tapNewJobs().findViewById<TextView>(android.R.id.message)?.text.toString())
    }

    @Test
    fun failedLoadOffersTheDefaultTipOnly() {
        LocalServer.stop()
        // The fetch is called directly, with the server stopped, so it fails.
        awaitMain { AIAssistantQuestionsHelper.INSTANCE.fetchAIAssistantQuestions(main) }
        assertEquals(LanguageHelper.INSTANCE.getTranslatedText(R.string.elfQuickQuestion_defaultTipText), latest.defaultTipText)
        assertEquals(emptyList<Any>(), latest.questionSections)
    }
}
