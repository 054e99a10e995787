/*
 * data stays null when the answer lacks it, and inside data, missing texts default to empty
 * strings rather than null.
 */
package com.lorderel.newapi.model

/** data: what the talent's voice resume was found to contain */
data class RecordDetectInfoResponse(
    val status: Int = 0,
    val message: String = "",
    val data: Data? = null
) {
    data class Data(
        val name: String = "",
        val duty: String = "",
        val city: String = "",
        val experience: String = ""
    )
}
