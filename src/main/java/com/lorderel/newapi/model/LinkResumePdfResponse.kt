/*
 * Gson reads the PDF link answer, and missing fields keep their defaults.
 */
package com.lorderel.newapi.model

data class LinkResumePdfResponse(
    val status: Int = 0,
    val message: String = ""
)
