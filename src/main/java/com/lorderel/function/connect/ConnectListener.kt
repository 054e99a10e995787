/*
 * A single-method callback, so both Kotlin and Java callers can pass a lambda.
 */
package com.lorderel.function.connect

/** Receives the result of an API call. */
fun interface ConnectListener {
    fun onResult(data: ResultHttpData)
}
