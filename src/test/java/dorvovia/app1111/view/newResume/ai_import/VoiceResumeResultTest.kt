/*
 * Checks the voice-resume result page, which lists what was recognised from a user's voice resume,
 * for a user who has data and for one who has none. shownInfo reaches the page the way a user
 * would, through the member tab's resume chooser and the row titled 語音履歷辨識結果. When there is no
 * resume to go through, it pushes the fragment directly instead. It returns the page's visible
 * texts once more than the title is shown. Tests log in themselves, since setUp only starts the
 * server.
 */
package dorvovia.app1111.view.newResume.ai_import

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import dorvovia.app1111.R
import dorvovia.app1111.clickText
import dorvovia.app1111.shownViews
import dorvovia.app1111.launchApp
import dorvovia.app1111.logIn
import dorvovia.app1111.startLocalServer
import dorvovia.app1111.visibleTexts
import dorvovia.app1111.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class VoiceResumeResultTest {
    @Before
    fun setUp() {
        startLocalServer()
    }

    /** Opened from the resume detail's voice-resume row, or directly for a user without a resume. */
    private fun shownInfo(fromResume: Boolean = true): List<String> {
        val main = launchApp()
        if (fromResume) {
            clickText(main.bottomTabBar, main.getString(R.string.start_tab_member))
            check(waitUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.listView != null })
            (ShadowDialog.getLatestDialog() as AlertDialog).listView.run { performItemClick(adapter.getView(0, null, this), 0, 0) }
            check(waitUntil { shownViews(main.window.decorView).any { it is TextView && it.text == "語音履歷辨識結果" } })
            // The view-resume link is looked up inside that title's parent row, so only this row's
            // link is tapped.
            val row = shownViews(main.window.decorView).first { it is TextView && it.text == "語音履歷辨識結果" }.parent as View
            shownViews(row).first { it is TextView && it.text == main.getString(R.string.resume_viewResume) }.performClick()
        } else main.gotoNextPage(VoiceResumeResultFragment())
        lateinit var texts: List<String>
        assertTrue(waitUntil {
            val top = main.supportFragmentManager.findFragmentById(R.id.main_fragment_container) as? VoiceResumeResultFragment
            texts = top?.view?.let(::visibleTexts).orEmpty()
            // More than one text means the content has loaded, not just the title.
            texts.size > 1
        })
        return texts
    }

    @Test
    fun detectedInfoIsShown() {
        logIn(RuntimeEnvironment.getApplication())
        assertEquals(
            listOf("語音履歷辨識結果", "已辨識語音履歷", "姓名：王小明", "應徵職類：咖啡師", "希望工作地點：台北市大安區、台北市信義區", "工作總年資：1~3年"),
            shownInfo()
        )
    }

    @Test
    fun nothingDetectedForAUserWithoutAResume() {
        logIn(RuntimeEnvironment.getApplication(), "0987654321", "pass5678")
        assertEquals(listOf("語音履歷辨識結果", "尚未辨識出履歷資料"), shownInfo(fromResume = false))
    }
}
