package dorvovia.app1111.view.newResume

import androidx.appcompat.app.AlertDialog
import dorvovia.app1111.MainActivity
import dorvovia.app1111.R
import dorvovia.app1111.clickText
import dorvovia.app1111.logIn
import dorvovia.app1111.startLocalServer
import dorvovia.app1111.visibleTexts
import dorvovia.app1111.waitUntil
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ResumeDetailTest {
    private lateinit var main: MainActivity
    private val top get() = main.supportFragmentManager.findFragmentById(R.id.main_fragment_container)
    private val page get() = top!!.requireView()

    @Before
    fun setUp() {
        startLocalServer()
        logIn(RuntimeEnvironment.getApplication())
        val logo = Robolectric.buildActivity(dorvovia.app1111.LogoActivity::class.java).setup().get()
        var next: android.content.Intent? = null
        waitUntil { shadowOf(logo).nextStartedActivity?.also { next = it } != null }
        main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        clickText(main.bottomTabBar, main.getString(R.string.start_tab_member))
        check(waitUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.listView != null }) { "" + ShadowDialog.getLatestDialog() + visibleTexts(main.window.decorView) }
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.run { performItemClick(adapter.getView(0, null, this), 0, 0) }
        waitUntil { top is ResumeDetailFragment }
    }

    @Test
    fun probe() {
        waitUntil { "晨光咖啡 吧檯人員" in visibleTexts(page) }
        dorvovia.app1111.shownViews(page).filter { it is android.widget.TextView && (it as android.widget.TextView).text == "編輯" }.first().performClick()
        waitUntil { top is RecruitConditionFragment }
        waitUntil(4000) { false }
        println(visibleTexts(page))
        page.findViewById<android.view.View>(R.id.et_salary).performClick()
        waitUntil(1000) { false }
        val d = ShadowDialog.getLatestDialog()
        println("D " + d + " " + visibleTexts(d.window!!.decorView))
        val f = dorvovia.app1111.shownViews(d.window!!.decorView).filterIsInstance<android.widget.EditText>()
        f[0].setText("300")
        clickText(d.window!!.decorView, "確定")
        waitUntil(3000) { false }
        println(visibleTexts(page))
        clickText(page, "儲存")
        waitUntil(3000) { false }
        println("TOP " + top); println(visibleTexts(page))
        println(localserver.LocalServer.resumes["R-1000001-1"])
    }
}
