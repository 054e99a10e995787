/*
 * Gson reads the position detail answer, and missing fields keep their defaults.
 */
package com.lorderel.newapi.model

data class GetPositionDetailResponse(
    val status: Int = 0,
    val message: String = ""
)
