/*
 * Sends a debug message to the Android log under the given tag.
 */
package com.lorderel.function.utils

import android.util.Log

object LogInfo {
    @JvmStatic
    fun d(tag: String, message: String) {
        Log.d(tag, message)
    }
}
