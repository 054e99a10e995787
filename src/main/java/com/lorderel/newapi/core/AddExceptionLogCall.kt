/*
 * Uploads a captured exception log body as given, without auth headers, and returns the raw
 * Retrofit response.
 */
package com.lorderel.newapi.core

import com.lorderel.newapi.model.AddExceptionLogBody
import com.lorderel.newapi.model.AddExceptionLogResponse
import retrofit2.Response

/**
 * 將捕捉到的錯誤(Exception)上傳到伺服器
 */
suspend fun ApiRepository.addExceptionLogCall(
    body: AddExceptionLogBody
): Response<AddExceptionLogResponse> {
    return apiService.retrofitService.addExceptionLog(body)
}
