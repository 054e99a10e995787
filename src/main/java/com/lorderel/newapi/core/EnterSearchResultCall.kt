/*
 * Posts the given search data to the server under the caller's access token and returns the raw
 * Retrofit response, leaving status and body checks to the caller.
 */
package com.lorderel.newapi.core

import com.lorderel.api.data.JobData.SearchData
import com.lorderel.api.data.JobData.toJSONObject
import com.lorderel.newapi.model.EnterSearchResultResponse
import retrofit2.Response

internal class EnterSearchResultCall(
    private val repository: ApiRepository,
    private val accessToken: String,
    private val searchData: SearchData
) {
    suspend fun execute(): Response<EnterSearchResultResponse> {
        val retrofitService = repository.apiService.retrofitService
        val headers = ApiHeadersProvider().getAuthenticatedHeaders(accessToken)
        // searchData is first converted to a JSON object, which the repository then wraps as the
        // request body.
        val requestBody = repository.createRequestBodyFromJsonObject(searchData.toJSONObject())
        return retrofitService.enterSearchResult(headers, requestBody)
    }
}
