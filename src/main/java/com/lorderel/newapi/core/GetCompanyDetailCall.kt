/*
 * Fetches company details by passing a caller-built GetCompanyDetailBody straight to the service,
 * with no headers, and returns the raw Retrofit response.
 */
package com.lorderel.newapi.core

import com.lorderel.newapi.model.GetCompanyDetailBody
import com.lorderel.newapi.model.GetCompanyDetailResponse
import retrofit2.Response

/**
 * 呼叫一些公司訊息
 */
internal class GetCompanyDetailCall(
    private val repository: ApiRepository,
    private val requestData: GetCompanyDetailBody,
) {
    suspend fun execute(): Response<GetCompanyDetailResponse> {
        val service = repository.apiService.retrofitService
        return service.getCompanyDetail(requestData)
    }
}
