/*
 * Reports a finished record by passing the caller-built body straight to the Retrofit service,
 * without changing it.
 */
package com.lorderel.newapi.core

import com.lorderel.newapi.model.RecordFinishedBody
import com.lorderel.newapi.model.RecordFinishedResponse
import retrofit2.Response

suspend fun I18nApiRepository.requestRecordFinished(
    body: RecordFinishedBody
): Response<RecordFinishedResponse> {
    return retrofitService.recordFinished(body)
}
