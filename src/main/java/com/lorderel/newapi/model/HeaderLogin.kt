/*
 * Gson reads the header login answer, and missing fields default to 0 or empty text.
 */
package com.lorderel.newapi.model

data class HeaderLogin(
    val status: Int = 0,
    val message: String = ""
)
