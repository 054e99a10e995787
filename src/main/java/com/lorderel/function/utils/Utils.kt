/*
 * Small helpers for logging and analytics around the API calls: timestamps for call logs, a
 * readable form of an encrypted V5 query, event names, and the test-device check. Each is a static
 * function with no shared state.
 */
package com.lorderel.function.utils

import android.os.Environment
import com.lorderel.function.connect.AesEncryptMethod
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object Utils {
    /** Marker file on the device's storage that turns a build into a test device. */
    private const val TEST_FILE_NAME = "app1111_test"

    /** Epoch milliseconds as "yyyy-MM-dd HH:mm:ss.SSS" in the device's time zone. */
    @JvmStatic
    fun formatTimestamp(timeMillis: Long): String =
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(Date(timeMillis))

    /**
     * The query of a V5 request with its encrypted `actionfun` replaced by the plain parameters,
     * e.g. "actionfun=<aes>&agent=x" gives "a=1&ditto=...&agent=x". Null for a null query.
     */
    @JvmStatic
    fun getOriginRequestForV5(query: String?): String? {
        query ?: return null
        return query.split("&").joinToString("&") { pair ->
            val name = pair.substringBefore("=")
            // Only a pair named actionfun is decoded. substringAfter keeps everything after the
            // first "=", so Base64 padding stays in the value. A value that fails to decode leaves
            // the pair as it was.
            if (name == "actionfun") AesEncryptMethod.AES_Decode(pair.substringAfter("=")) ?: pair else pair
        }
    }

    /**
     * Firebase event name of an API call: the action name with every character other than a
     * letter, digit or underscore made "_", then "_" and the sub tag when one is given.
     */
    @JvmStatic
    fun getCompleteEventString(actionName: String?, subTag: String): String {
        // "job/list v2" with sub tag "ok" gives "job_list_v2_ok", and a null name becomes
        // "unknown".
        val base = (actionName ?: "unknown").replace(Regex("[^A-Za-z0-9_]"), "_")
        return if (subTag.isEmpty()) base else "${base}_$subTag"
    }

    /** True on a test device, where analytics and crash reports are not sent. */
    @JvmStatic
    fun isTestFileExist(): Boolean = File(Environment.getExternalStorageDirectory(), TEST_FILE_NAME).exists()
}
