/*
 * Wraps FirebaseAnalytics. init stores the instance, and until then every send is dropped without
 * error. Events carry the kind of user action and, when logged under a separate name, the original
 * event text.
 */
package dorvovia.app1111.manager

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.lorderel.newapi.element.CatchLogEvent

/** Sends the app's Firebase Analytics events. */
object FirebaseAnalyticsManager {
    /**
     * Null until init runs; the ?. calls below then skip logging.
     */
    private var analytics: FirebaseAnalytics? = null

    @JvmStatic
    fun init(context: Context) {
        analytics = FirebaseAnalytics.getInstance(context)
    }

    /**
     * Logs [event] with the kind of user action. With [eventName] the event is logged under that
     * name and [event] goes in its "value" parameter.
     */
    @JvmStatic
    @JvmOverloads
    fun sendEvent(event: String, catchLogEvent: CatchLogEvent?, eventName: String? = null) {
        val params = Bundle().apply {
            catchLogEvent?.let { putString("action", it.name) }
            // For example, sendEvent("resume_import", CLICK, "funnel") logs "funnel" with action
            // "CLICK" and value "resume_import".
            if (eventName != null) putString("value", event)
        }
        analytics?.logEvent(eventName ?: event, params)
    }

    @JvmStatic
    fun sendScreenName(activity: Activity, screenName: String) {
        // Uses the standard screen_view event with the screen's name and the activity's simple
        // class name.
        analytics?.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, Bundle().apply {
            putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName)
            putString(FirebaseAnalytics.Param.SCREEN_CLASS, activity.javaClass.simpleName)
        })
    }
}
