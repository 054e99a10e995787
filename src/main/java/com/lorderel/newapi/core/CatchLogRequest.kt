/*
 * Sends a catch-log request through the repository's Retrofit service, passing the caller's map on
 * unchanged.
 */
package com.lorderel.newapi.core

import com.lorderel.newapi.model.CatchLogResponse
import retrofit2.Response

suspend fun I18nApiRepository.requestCatchLog(map: Map<String, String>): Response<CatchLogResponse> {
    return retrofitService.catchLog(map)
}
