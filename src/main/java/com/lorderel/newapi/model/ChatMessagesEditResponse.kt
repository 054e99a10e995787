/*
 * Gson reads the message-edit answer, and missing fields keep their defaults.
 */
package com.lorderel.newapi.model

data class ChatMessagesEditResponse(
    val status: Int = 0,
    val message: String = ""
)
