/*
 * V5 counterpart of the autobiography template call, keyed by resume id instead of talent number:
 * it sends a ResumeAiBody tagged AUTOBIOGRAPHY with authenticated headers and returns the response
 * unchecked.
 */
package com.lorderel.newapi.core

import com.lorderel.newapi.element.ResumeAiItem
import com.lorderel.newapi.model.AutobiographyTemplateResponseV5
import com.lorderel.newapi.model.ResumeAiBody
import retrofit2.Response

internal class GetAutobiographyTemplateV5Call(
    private val repository: ApiRepository,
    private val accessToken: String,
    private val resumeId: String,
) {
    suspend fun execute(): Response<AutobiographyTemplateResponseV5> {
        val service = repository.apiService.retrofitService
        val headers = ApiHeadersProvider().getAuthenticatedHeaders(accessToken)
        // The third argument is always 0 for this call.
        val body = ResumeAiBody(resumeId, ResumeAiItem.AUTOBIOGRAPHY, 0)
        return service.getAutobiographyTemplateV5(headers, body)
    }
}
