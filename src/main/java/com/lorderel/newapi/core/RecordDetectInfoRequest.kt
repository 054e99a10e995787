/*
 * Requests detection info for one talent number, sent inside a RecordDetectInfoBody; non-2xx
 * replies come back in the Response, not as exceptions.
 */
package com.lorderel.newapi.core

import com.lorderel.newapi.model.RecordDetectInfoBody
import com.lorderel.newapi.model.RecordDetectInfoResponse
import retrofit2.Response

suspend fun I18nApiRepository.requestRecordDetectInfo(talentNo: Int): Response<RecordDetectInfoResponse> {
    return retrofitService.recordDetectInfo(RecordDetectInfoBody(talentNo))
}
