/*
 * Gson reads the company detail answer, and missing fields keep their defaults.
 */
package com.lorderel.newapi.model

data class GetCompanyDetailResponse(
    val status: Int = 0,
    val message: String = ""
)
