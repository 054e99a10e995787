/*
 * Gson reads the GPT autobiography answer, and missing fields keep their defaults.
 */
package com.lorderel.newapi.model

data class GptAutobiographyResponse(
    val status: Int = 0,
    val message: String = ""
)
