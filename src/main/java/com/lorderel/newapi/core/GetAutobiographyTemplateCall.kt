/*
 * Fetches the autobiography template for one talent number by pairing authenticated headers for
 * the access token with a UserAiBody tagged AUTOBIOGRAPHY, then returns the raw Retrofit response.
 */
package com.lorderel.newapi.core

import com.lorderel.newapi.element.UserAiItem
import com.lorderel.newapi.model.AutobiographyTemplateResponse
import com.lorderel.newapi.model.UserAiBody
import retrofit2.Response

internal class GetAutobiographyTemplateCall(
    private val repository: ApiRepository,
    private val accessToken: String,
    private val talentNo: String
) {
    suspend fun execute(): Response<AutobiographyTemplateResponse> {
        val service = repository.apiService.retrofitService
        val headers = ApiHeadersProvider().getAuthenticatedHeaders(accessToken)
        // This is the same body type as GetGptAutobiographyListCall, which differs only in sending
        // GET_GPT_STATUS.
        val body = UserAiBody(talentNo, UserAiItem.AUTOBIOGRAPHY)
        return service.getAutobiographyTemplate(headers, body)
    }
}
