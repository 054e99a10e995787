/*
 * Gson reads the search-result answer, and missing fields default to 0 or empty text.
 */
package com.lorderel.newapi.model

data class EnterSearchResultResponse(
    val status: Int = 0,
    val message: String = ""
)
