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
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        clickText(main.bottomTabBar, main.getString(R.string.start_tab_member))
        check(waitUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.listView != null }) { "" + ShadowDialog.getLatestDialog() + visibleTexts(main.window.decorView) }
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.run { performItemClick(adapter.getView(0, null, this), 0, 0) }
        waitUntil { top is ResumeDetailFragment }
    }

    @Test
    fun probe() {
        waitUntil { "晨光咖啡 吧檯人員" in visibleTexts(page) }
        clickText(page, "編輯")
        waitUntil { top is ResumeExperienceFragment && "晨光咖啡\n吧檯人員\n2022/07 ~ 2024/06" in visibleTexts(page) }
        println(visibleTexts(page))
        clickText(page, "新增工作經驗")
        waitUntil { top is dorvovia.app1111.view.newResume.resumeOptions.EditExperienceFragment }
        println(visibleTexts(page))
        val f = dorvovia.app1111.shownViews(page).filterIsInstance<android.widget.EditText>()
        f[0].setText("星巴克"); f[1].setText("店員"); f[2].setText("2024/07")
        clickText(page, "儲存")
        waitUntil(5000) { false }
        println("TOP " + top); println(visibleTexts(page))
        println(localserver.LocalServer.resumes["R-1000001-1"])
    }
}
