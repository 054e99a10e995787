/*
 * Holds, in one process-wide instance, the source and id of a resume imported before registration.
 * It also sends the import flow's steps to analytics as click events. The pair lives only in
 * memory and is lost when the process ends.
 */
package dorvovia.app1111.helper

import android.app.Activity
import com.lorderel.newapi.element.CatchLogEvent
import dorvovia.app1111.manager.FirebaseAnalyticsManager

/** The resume a not-yet-registered user imported, to be linked to the account after signing up. */
class SignupImportingResumeHelper private constructor() {
    /** Where the resume came from (ResumeImportFrom's value) and the import's id. */
    var importingResume: Pair<Int, String>? = null
        /**
         * Only setupImportingResumeId changes it; nothing here clears it.
         */
        private set

    /**
     * Replaces any earlier import.
     */
    fun setupImportingResumeId(importFrom: Int, importResumeId: String) {
        importingResume = importFrom to importResumeId
    }

    /** Logs a step of the import flow, done on [activity]'s screen. */
    @Suppress("UNUSED_PARAMETER")
    fun sendEvent(activity: Activity, event: String) = FirebaseAnalyticsManager.sendEvent(event, CatchLogEvent.CLICK)

    companion object {
        @JvmStatic
        val INSTANCE: SignupImportingResumeHelper by lazy { SignupImportingResumeHelper() }
    }
}
