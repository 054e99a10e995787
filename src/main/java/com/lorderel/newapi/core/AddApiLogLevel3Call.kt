/*
 * Passes a prepared level-3 log body straight to the service with no headers added, and returns
 * the raw Retrofit response.
 */
package com.lorderel.newapi.core

import com.lorderel.newapi.model.AddApiLogLevel3Body
import com.lorderel.newapi.model.AddApiLogLevel3Response
import retrofit2.Response

/**
 * 上傳 Level 3 以上的 LOG 到伺服器
 */
suspend fun ApiRepository.addApiLogForLevel3Call(
    requestData: AddApiLogLevel3Body
): Response<AddApiLogLevel3Response> {
    return apiService.retrofitService.addAPILogLevel3Above(requestData)
}
