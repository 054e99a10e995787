package com.lorderel.newapi.model

/** userid and password are sent AES-encoded (ApiLogHelper encodes them). */
data class NewLoginBody(
    val userid: String,
    val password: String
) : BaseBody()
