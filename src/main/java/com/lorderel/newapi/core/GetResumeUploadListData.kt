/*
 * Fetches the resume upload list with auth headers from the access token and a default body.
 */
package com.lorderel.newapi.core

import com.lorderel.newapi.model.GetResumeUploadListBody
import com.lorderel.newapi.model.GetResumeUploadListResponse
import retrofit2.Response

suspend fun ApiRepository.getResumeUploadListData(accessToken: String) : Response<GetResumeUploadListResponse>
{
    // HTTP error codes come back inside the returned Response rather than as exceptions, so
    // callers must check isSuccessful.
    return apiService.retrofitService.getResumeUploadList(
        headers = ApiHeadersProvider().getAuthenticatedHeaders(accessToken), body = GetResumeUploadListBody()
    )
}
