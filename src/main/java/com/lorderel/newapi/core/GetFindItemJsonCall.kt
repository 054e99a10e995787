/*
 * Loads the search filter options by building a FindItemInfoBody from the app version held by the
 * repository's API service, then returns the unchecked response.
 */
package com.lorderel.newapi.core

import com.lorderel.api.data.JobPost.SearchCompanyItemType
import com.lorderel.newapi.model.FindItemInfoBody
import retrofit2.Response

/**
 * 呼叫篩選條件
 */
internal class GetFindItemJsonCall(
    private val repository: ApiRepository
) {
    suspend fun execute(): Response<SearchCompanyItemType> {
        val service = repository.apiService.retrofitService
        val body = FindItemInfoBody(repository.apiService.appVersion)
        return service.getFindItemJson(body)
    }
}
