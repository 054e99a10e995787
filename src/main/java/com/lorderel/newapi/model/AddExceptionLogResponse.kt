/*
 * Gson reads the exception log answer, and missing fields keep their defaults.
 */
package com.lorderel.newapi.model

data class AddExceptionLogResponse(
    val status: Int = 0,
    val message: String = ""
)
