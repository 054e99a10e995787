/*
 * Posts the caller-built search results log body unchanged; unlike the other calls here, no access
 * token or headers are attached.
 */
package com.lorderel.newapi.core

import com.lorderel.newapi.model.SearchResultsLogBody
import com.lorderel.newapi.model.SearchResultsLogResponse
import retrofit2.Response

suspend fun ApiRepository.searchResultsLogData(
    body: SearchResultsLogBody
): Response<SearchResultsLogResponse> {

    return apiService.retrofitService.searchResultsLog(
        body
    )
}
