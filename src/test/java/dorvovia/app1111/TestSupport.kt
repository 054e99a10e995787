/*
 * Shared helpers for the Robolectric tests. They start the local server and point the app at it,
 * drive the main looper until a condition holds, and read or click the shown texts of a view tree.
 * They also log a user in and run suspend code on the main scope. Network answers come on other
 * threads, but main-scope coroutines and UI updates run only when the looper is idled. Waiting in
 * these tests therefore means idling in a loop, and every helper here does that through waitUntil.
 */
package dorvovia.app1111

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lorderel.function.connect.AesEncryptMethod
import com.lorderel.newapi.core.ApiRepository
import com.lorderel.newapi.core.RetrofitApiManager
import com.lorderel.newapi.model.NewLoginBody
import com.lorderel.newapi.model.NewLoginResponse
import dorvovia.app1111.prefs.UserPreference
import kotlinx.coroutines.runBlocking
import java.time.Duration
import localserver.LocalServer
import org.robolectric.Shadows.shadowOf
import kotlinx.coroutines.launch

/** Starts the local server on a free port and points the app at it through `api.base.url`. */
fun startLocalServer(): Int {
    // Stops any server left from an earlier test; start(0) lets the system pick a free port.
    LocalServer.stop()
    val port = LocalServer.start(0)
    // The trailing slash gives a base URL that relative endpoint paths can be appended to.
    System.setProperty("api.base.url", "http://127.0.0.1:$port/")
    return port
}

/** Runs the main looper until [condition] holds (network answers arrive on other threads). */
fun waitUntil(timeoutMs: Long = 10_000, condition: () -> Boolean): Boolean {
    val end = System.currentTimeMillis() + timeoutMs
    while (System.currentTimeMillis() < end) {
        // Idling first runs any pending main-thread work before the condition is read.
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return true
        // A short sleep gives network threads time to deliver before the next idle.
        Thread.sleep(20)
    }
    // One last idle and check after the deadline. A condition that becomes true at the very end
    // still counts, and a timeout returns false instead of throwing.
    shadowOf(Looper.getMainLooper()).idle()
    return condition()
}

/** The texts of the shown TextViews under [view], in layout order. */
fun visibleTexts(view: View): List<String> = when {
    // isShown is false if the view or any ancestor is hidden or detached, so a hidden subtree is
    // skipped whole.
    !view.isShown -> emptyList()
    view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
    view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
    else -> emptyList()
}

/**
 * Waits, with the clock moving, for a snackbar showing [text] in [activity], then lets it time out. Snackbars
 * queue in one manager for the whole run and hold the waiting one only weakly, so one left showing could
 * let a later one be collected before it shows.
 */
fun snackbarShown(activity: Activity, text: String): Boolean =
    waitUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); text in visibleTexts(activity.window.decorView) }
        .also { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)) }

/** The shown views under [view] (itself first), depth first. */
fun shownViews(view: View): List<View> = when {
    !view.isShown -> emptyList()
    view is ViewGroup -> listOf(view) + (0 until view.childCount).flatMap { shownViews(view.getChildAt(it)) }
    else -> listOf(view)
}

/** Clicks the shown view under [root] whose text (or hint) is [text]; fails when there is none. */
fun clickText(root: View, text: String) {
    // lastOrNull picks the last match in depth-first order, so among equal texts the one later in
    // the layout is clicked.
    val hit = shownViews(root).lastOrNull { it is TextView && (it.text.toString() == text || it.hint?.toString() == text) }
        ?: error("no \"$text\" in ${visibleTexts(root)}")
    // A text inside a clickable row has no listener of its own, so the nearest ancestor with a
    // listener is clicked; if there is none, the text view itself is clicked.
    generateSequence(hit) { it.parent as? View }.firstOrNull { it.hasOnClickListeners() }?.performClick() ?: hit.performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

/** Logs [userId] in by the V6 login and stores the user as LoginFragment does after it. */
fun logIn(context: Context, userId: String = "0912345678", password: String = "test1234") = runBlocking {
    // Both credentials go AES-encoded, in the form the V6 login body takes.
    val body = NewLoginBody(AesEncryptMethod.AES_Encode(userId), AesEncryptMethod.AES_Encode(password))
    // runBlocking waits for the suspend login, and the callback stores the NewLoginResponse data
    // as the logged-in user.
    ApiRepository(RetrofitApiManager).login(body) { result ->
        UserPreference.setUserData(context, (result.rtnData as NewLoginResponse).data)
    }
}

/** Runs [block] on the main scope as the app's coroutines run, idling the main looper until it ends. */
fun <T> awaitMain(timeoutMs: Long = 15_000, block: suspend () -> T): T {
    // The Result keeps a thrown exception, so getOrThrow rethrows it on the test thread rather
    // than losing it in the coroutine.
    var result: Result<T>? = null
    // MainScope dispatches to the main looper, which runs the block only while waitUntil idles it.
    kotlinx.coroutines.MainScope().launch { result = runCatching { block() } }
    check(waitUntil(timeoutMs) { result != null }) { "no answer within $timeoutMs ms" }
    return result!!.getOrThrow()
}

/** Starts the app as its launcher does: LogoActivity, then the MainActivity it opens. */
fun launchApp(): MainActivity {
    val logo = org.robolectric.Robolectric.buildActivity(LogoActivity::class.java).setup().get()
    var next: android.content.Intent? = null
    // Fails with a clear message if LogoActivity starts nothing, or starts something other than
    // MainActivity.
    check(waitUntil { shadowOf(logo).nextStartedActivity?.also { next = it } != null }) { "LogoActivity opened nothing" }
    check(next?.component?.className == MainActivity::class.java.name) { "LogoActivity opened $next" }
    return org.robolectric.Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
}
