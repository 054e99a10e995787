/*
 * Sends an autobiography read request for the given ids, with authenticated headers built from the
 * access token, and returns the raw Retrofit response.
 */
package com.lorderel.newapi.core

import com.lorderel.newapi.model.ReadGptAutobiographyBody
import com.lorderel.newapi.model.ReadGptAutobiographyResponse
import retrofit2.Response

suspend fun ApiRepository.readGptAutobiographyData(
    accessToken: String,
    idList: List<String>
): Response<ReadGptAutobiographyResponse> {

    return apiService.retrofitService.readGptAutobiography(
        ApiHeadersProvider().getAuthenticatedHeaders(accessToken),
        ReadGptAutobiographyBody(
            idList
        )
    )
}
