/*
 * V5 variant of the GPT autobiography list call: it identifies the resume by its GUID in a
 * GptAutobiographyListBody instead of a tagged UserAiBody, sends authenticated headers and returns
 * the raw response.
 */
package com.lorderel.newapi.core

import com.lorderel.newapi.model.GptAutobiographyListBody
import com.lorderel.newapi.model.GptAutobiographyResponseV5
import retrofit2.Response

internal class GetGptAutobiographyListV5Call(
    private val repository: ApiRepository,
    private val accessToken: String,
    private val resumeGuid: String
) {
    suspend fun execute(): Response<GptAutobiographyResponseV5> {
        val service = repository.apiService.retrofitService
        val headers = ApiHeadersProvider().getAuthenticatedHeaders(accessToken)
        val body = GptAutobiographyListBody(resumeGuid)
        return service.getGptAutobiographyListV5(headers, body)
    }
}
