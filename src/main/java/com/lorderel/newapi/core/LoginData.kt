/*
 * Logs in by passing the caller's NewLoginBody straight to the service, with no authenticated
 * headers, unlike the other calls here.
 */
package com.lorderel.newapi.core

import com.lorderel.newapi.model.NewLoginBody
import com.lorderel.newapi.model.NewLoginResponse
import retrofit2.Response

internal suspend fun ApiRepository.loginData(
    requestData: NewLoginBody
): Response<NewLoginResponse> {
    return apiService.retrofitService.login(requestData)
}
