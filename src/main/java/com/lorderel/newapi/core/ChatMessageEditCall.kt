/*
 * Wraps the given chat message items in one edit body and sends it with headers built from the
 * access token.
 */
package com.lorderel.newapi.core

import com.lorderel.newapi.model.ChatMessagesEditBody
import com.lorderel.newapi.model.ChatMessagesEditResponse
import retrofit2.Response

/**
 * 修改聊天訊息
 */
suspend fun ApiRepository.chatMessageEditCall(
    accessToken: String,
    lists: ArrayList<ChatMessagesEditBody.Lists>
): Response<ChatMessagesEditResponse> {
    // No check guards against an empty list.
    return apiService.retrofitService.chatMessagesEdit(
        headers = ApiHeadersProvider().getAuthenticatedHeaders(accessToken),
        body = ChatMessagesEditBody(lists = lists)
    )
}
