package com.lorderel.newapi.core

import com.lorderel.newapi.model.HideResumeUploadedBody
import com.lorderel.newapi.model.HideResumeUploadedResponse
import retrofit2.Response

/**
 * Hides a specific uploaded resume by its GUID.
 * @param accessToken The user's access token for authentication.
 * @param importResumeGuid The unique identifier of the resume to hide.
 * @return A Response containing the HideResumeUploadedResponse.
 */
internal suspend fun ApiRepository.hideResumeUploadedData(
    accessToken: String,
    importResumeGuid: String
): Response<HideResumeUploadedResponse> {
    val headers = ApiHeadersProvider().getAuthenticatedHeaders(accessToken)
    // The endpoint takes a list of GUIDs; wrapping the single GUID as a one-element list means
    // each call hides exactly one resume.
    val requestBody = HideResumeUploadedBody(importResumeList = listOf(importResumeGuid))

    return apiService.retrofitService.hideResumeUploaded(
        headers = headers,
        body = requestBody)
}
