/*
 * Gson reads the hidden-organ list answer, and missing fields keep their defaults.
 */
package com.lorderel.newapi.model

data class GetChatOrganHideListResponse(
    val status: Int = 0,
    val message: String = ""
)
