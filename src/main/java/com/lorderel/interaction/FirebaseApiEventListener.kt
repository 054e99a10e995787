/*
 * The API layer uses this callback to report failed calls with their action code and sent events
 * with their response time.
 */
package com.lorderel.interaction

/** Receives API call outcomes for Crashlytics and Analytics. */
interface FirebaseApiEventListener {
    fun onAPICallFailed(actionCode: Int, throwable: Throwable)

    fun onEventSent(event: String, respTime: Long)
}
