/*
 * Gson reads the catchLog answer, and missing fields keep their defaults.
 */
package com.lorderel.newapi.model

data class CatchLogResponse(
    val status: Int = 0,
    val message: String = ""
)
