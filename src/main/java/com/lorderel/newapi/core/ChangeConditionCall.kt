/*
 * Sends a condition-change body as given, without auth headers, and returns the raw Retrofit
 * response.
 */
package com.lorderel.newapi.core

import com.lorderel.newapi.model.ChangeConditionBody
import com.lorderel.newapi.model.ChangeConditionResponse
import retrofit2.Response

/**
 * 變更狀態
 */
suspend fun ApiRepository.changeConditionCall(
    body: ChangeConditionBody
): Response<ChangeConditionResponse> {
    return apiService.retrofitService.changeCondition(body)
}
