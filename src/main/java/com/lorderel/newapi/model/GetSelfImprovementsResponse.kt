/*
 * Gson reads the self-improvements answer, and missing fields keep their defaults.
 */
package com.lorderel.newapi.model

data class GetSelfImprovementsResponse(
    val status: Int = 0,
    val message: String = ""
)
