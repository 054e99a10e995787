/*
 * Gson reads the logged-out PDF list answer, and missing fields keep their defaults.
 */
package com.lorderel.newapi.model

data class NotLoginGetResumePdfListResponse(
    val status: Int = 0,
    val message: String = ""
)
