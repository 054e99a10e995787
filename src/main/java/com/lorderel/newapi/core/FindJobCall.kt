/*
 * Requests the job list by sending a request body the caller has already built; unlike the
 * token-based calls, no authentication headers are attached.
 */
package com.lorderel.newapi.core

import com.lorderel.api.data.JobData.JobListData
import okhttp3.RequestBody
import retrofit2.Response

/**
 * 向伺服器索取工作列表
 */
internal class FindJobCall(
    private val repository: ApiRepository,
    private val body: RequestBody
) {
    suspend fun execute(): Response<JobListData> {
        val retrofitService = repository.apiService.retrofitService
        return retrofitService.findJob(body)
    }
}
