/*
 * Lists resume PDFs for an import GUID without signing in. No headers are passed, only a
 * NotLoginGetResumePdfListBody that carries the GUID.
 */
package com.lorderel.newapi.core

import com.lorderel.newapi.model.NotLoginGetResumePdfListBody
import com.lorderel.newapi.model.NotLoginGetResumePdfListResponse
import retrofit2.Response

internal suspend fun ApiRepository.notLoginGetResumePdfListData(
    importResumeGuid: String
): Response<NotLoginGetResumePdfListResponse> =
    apiService.retrofitService.notLoginGetResumePdfList(
        body = NotLoginGetResumePdfListBody(
            importResumeGuid = importResumeGuid
        )
    )
