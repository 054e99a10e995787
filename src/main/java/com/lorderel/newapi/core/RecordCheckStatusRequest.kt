/*
 * Checks a record's status by uuid, wrapping the uuid in a RecordCheckStatusBody and returning the
 * raw Retrofit Response.
 */
package com.lorderel.newapi.core

import com.lorderel.newapi.model.RecordCheckStatusBody
import com.lorderel.newapi.model.RecordCheckStatusResponse
import retrofit2.Response

suspend fun I18nApiRepository.requestRecordCheckStatus(uuid: String): Response<RecordCheckStatusResponse> {
    return retrofitService.recordCheckStatus(RecordCheckStatusBody(uuid))
}
