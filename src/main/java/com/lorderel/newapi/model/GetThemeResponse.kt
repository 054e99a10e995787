/*
 * Gson reads the getTheme answer, and missing fields default to 0 or empty text.
 */
package com.lorderel.newapi.model

data class GetThemeResponse(
    val status: Int = 0,
    val message: String = ""
)
