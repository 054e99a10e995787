/*
 * Fetches a talent's GPT autobiography list under the given access token; the request body is a
 * UserAiBody tagged GET_GPT_STATUS, the same shape the template call sends with AUTOBIOGRAPHY.
 */
package com.lorderel.newapi.core

import com.lorderel.newapi.element.UserAiItem
import com.lorderel.newapi.model.GptAutobiographyResponse
import com.lorderel.newapi.model.UserAiBody
import retrofit2.Response

internal class GetGptAutobiographyListCall(
    private val repository: ApiRepository,
    private val accessToken: String,
    private val talentNo: String
) {
    suspend fun execute(): Response<GptAutobiographyResponse> {
        val service = repository.apiService.retrofitService
        val headers = ApiHeadersProvider().getAuthenticatedHeaders(accessToken)
        val body = UserAiBody(talentNo, UserAiItem.GET_GPT_STATUS)
        return service.getGptAutobiographyList(headers, body)
    }
}
