/*
 * Gson reads the slow-call log answer, and missing fields keep their defaults.
 */
package com.lorderel.newapi.model

data class AddApiLogLevel3Response(
    val status: Int = 0,
    val message: String = ""
)
