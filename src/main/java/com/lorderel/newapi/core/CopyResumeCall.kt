/*
 * Copies a resume by sending a name and a resume GUID, with headers built from the access token.
 */
package com.lorderel.newapi.core

import com.lorderel.newapi.model.ResumeNameBody
import com.lorderel.newapi.model.ResumeNameResponse
import retrofit2.Response

/**
 * 複製履歷表
 */
suspend fun ApiRepository.copyResumeCall(
    accessToken: String,
    resumeName: String,
    resumeGuid: String
): Response<ResumeNameResponse> {
    // Named arguments keep the two String parameters from being swapped.
    return apiService.retrofitService.resumeName(
        headers = ApiHeadersProvider().getAuthenticatedHeaders(accessToken),
        requestData = ResumeNameBody(
            resumeName = resumeName,
            resumeGuid = resumeGuid
        )
    )
}
