/*
 * Gson reads the record status answer, and missing fields default to 0 or empty text.
 */
package com.lorderel.newapi.model

data class RecordCheckStatusResponse(
    val status: Int = 0,
    val message: String = ""
)
