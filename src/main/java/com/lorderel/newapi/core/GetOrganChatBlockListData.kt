/*
 * Fetches the organ chat hide list, which the function's name calls a block list, with auth
 * headers built from the access token.
 */
package com.lorderel.newapi.core

import com.lorderel.newapi.model.GetChatOrganHideListBody
import com.lorderel.newapi.model.GetChatOrganHideListResponse
import retrofit2.Response

suspend fun ApiRepository.getOrganChatBlockListData(accessToken: String): Response<GetChatOrganHideListResponse> {
    // The body is a default GetChatOrganHideListBody, so only the token varies between calls.
    return apiService.retrofitService.getChatOrganHideList(
        headers =ApiHeadersProvider().getAuthenticatedHeaders(accessToken),
        body = GetChatOrganHideListBody(),
    )

}
