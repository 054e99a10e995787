package com.lorderel.newapi.model

/** status 1 is success; message is the server's text either way. */
data class UserDeliverJobDeleteResponse(
    val status: Int = 0,
    val message: String = ""
)
