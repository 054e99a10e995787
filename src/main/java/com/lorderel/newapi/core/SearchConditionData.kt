/*
 * Fetches the search condition data with authenticated headers built from the access token; no
 * body is sent.
 */
package com.lorderel.newapi.core

import com.lorderel.newapi.model.SearchConditionResponse
import retrofit2.Response

suspend fun ApiRepository.searchConditionData(
    accessToken: String
): Response<SearchConditionResponse> {

    return apiService.retrofitService.searchCondition(
        ApiHeadersProvider().getAuthenticatedHeaders(accessToken)
    )
}
