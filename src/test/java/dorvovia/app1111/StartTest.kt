/*
 * Checks the start path and the shared badge counts. LogoActivity opens MainActivity, and the home
 * fragment shows jobs from the local server. The language version the server seeds gets stored. A
 * failed language request still opens MainActivity. Counts set on the SharedViewModel appear as
 * badges on the tab bar, and negative counts are clamped to zero.
 */
package dorvovia.app1111

import android.content.Intent
import dorvovia.app1111.view.home.PartTimeHomeFragment
import localserver.LocalServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Before
    fun setUp() {
        startLocalServer()
    }

    @Test
    fun launcherOpensMainWithServerJobsOnHome() {
        val main = launchApp()
        val home = main.supportFragmentManager.findFragmentById(R.id.main_fragment_container)
        assertTrue(home is PartTimeHomeFragment)
        // Jobs arrive from the server after the fragment is shown, so the text is polled for
        // rather than read once.
        assertTrue(waitUntil { "咖啡店兼職服務生" in visibleTexts(home!!.requireView()) })
        val texts = visibleTexts(main.window.decorView)
        // The texts are the failure message, so a miss shows what was on screen.
        assertTrue(texts.toString(), texts.containsAll(listOf("便利商店門市兼職", "首頁", "搜尋", "應徵箱", "會員")))
        // The language package of the server's version is stored.
        val version = LocalServer.seed.getAsJsonObject("lang").get("langJobVersion").asString
        assertEquals(version, LogoActivity.LanguageVersionHelper(main).getLocalLanguageVersion())
    }

    @Test
    fun failedLanguageRequestStillOpensMain() {
        // With the server stopped the language request fails; LogoActivity is still expected to
        // move on to MainActivity and finish.
        LocalServer.stop()
        val logo = Robolectric.buildActivity(LogoActivity::class.java).setup().get()
        var next: Intent? = null
        assertTrue(waitUntil { shadowOf(logo).nextStartedActivity?.also { next = it } != null })
        assertEquals(MainActivity::class.java.name, next!!.component!!.className)
        assertTrue(logo.isFinishing)
    }

    @Test
    fun sharedCountsClampNegativeToZeroOnTabBar() {
        // MainActivity is built directly, without going through LogoActivity.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The home fragment and the activity share one SharedViewModel.
        val home = main.supportFragmentManager.findFragmentById(R.id.main_fragment_container) as JobBaseFragment
        val model = home.sharedViewModel
        assertTrue(model === main.sharedViewModel)
        // Badges are the all-digit texts in the tab bar; visibleTexts has already dropped blank
        // ones.
        fun badges() = visibleTexts(main.bottomTabBar).filter { t -> t.all { it.isDigit() } }
        model.updateApplicationBoxNotifyCount(3)
        model.updateMessageNotifyCount(5)
        // The order 3, 5 follows the layout order of the tab bar's views.
        assertTrue(badges().toString(), waitUntil { badges() == listOf("3", "5") })
        // Negative counts are stored as 0, and a zero count shows no badge, so the badge list ends
        // empty.
        model.updateApplicationBoxNotifyCount(-2)
        model.updateMessageNotifyCount(-3)
        assertEquals(0, model.applicationBoxNotifyCount.value)
        assertEquals(0, model.messageNotifyCount.value)
        assertTrue(badges().toString(), waitUntil { badges().isEmpty() })
    }
}
