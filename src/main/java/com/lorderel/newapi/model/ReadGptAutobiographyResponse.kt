/*
 * Gson reads the mark-read answer, and missing fields keep their defaults.
 */
package com.lorderel.newapi.model

data class ReadGptAutobiographyResponse(
    val status: Int = 0,
    val message: String = ""
)
