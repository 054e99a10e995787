/*
 * Edits several messages in one request, together with BaseBody's common fields.
 */
package com.lorderel.newapi.model

data class ChatMessagesEditBody(
    val lists: ArrayList<Lists>
) : BaseBody() {
    /** One message and its new text */
    data class Lists(
        val messageId: String,
        val message: String
    )
}
