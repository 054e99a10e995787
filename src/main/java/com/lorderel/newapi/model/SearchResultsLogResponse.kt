/*
 * Status code and message of a server answer; both have defaults, so the class can also be built
 * with no arguments.
 */
package com.lorderel.newapi.model

data class SearchResultsLogResponse(
    val status: Int = 0,
    val message: String = ""
)
