/*
 * Submits a multiple-application body with headers built from the access token.
 */
package com.lorderel.newapi.core

import com.lorderel.newapi.model.ApplyMultipleBody
import com.lorderel.newapi.model.ApplyMultipleResponse
import retrofit2.Response

suspend fun ApiRepository.applyMultipleCall(
    accessToken: String,
    body: ApplyMultipleBody
): Response<ApplyMultipleResponse> {
    // A new header provider is made on every call, and the response is returned without being
    // checked.
    return apiService.retrofitService.applyMultiple(
        headers = ApiHeadersProvider().getAuthenticatedHeaders(accessToken),
        body = body
    )
}
