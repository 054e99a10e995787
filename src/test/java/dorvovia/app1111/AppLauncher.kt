/*
 * Runs the app's start sequence under Robolectric and prints what the main screen shows. It starts
 * the local server, then takes the Intent that LogoActivity starts and builds MainActivity from
 * it. Five seconds of looper time let network answers land before the visible texts are printed.
 */
package dorvovia.app1111

import android.content.Intent
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The app's host for the README start command (not part of the test run): starts the local server, launches the
 * manifest's launcher activity, follows it to the screen it opens and prints that screen's texts.
 */
@RunWith(RobolectricTestRunner::class)
class AppLauncher {
    @Test
    fun launch() {
        startLocalServer()
        val logo = Robolectric.buildActivity(LogoActivity::class.java).setup().get()
        var next: Intent? = null
        // LogoActivity starts its next activity asynchronously; also{} captures the Intent at the
        // moment it appears.
        waitUntil { shadowOf(logo).nextStartedActivity?.also { next = it } != null }
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        // The condition is always false, so this idles the main looper for the full five seconds
        // and lets screens fill in.
        waitUntil(5_000) { false }
        println("== ${main.javaClass.simpleName}")
        visibleTexts(main.window.decorView).forEach(::println)
    }
}
