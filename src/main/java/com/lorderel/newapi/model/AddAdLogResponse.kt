/*
 * Gson fills this from the ad log answer, and missing fields default to 0 or empty text.
 */
package com.lorderel.newapi.model

data class AddAdLogResponse(
    val status: Int = 0,
    val message: String = ""
)
