/*
 * Same request shape as readGptAutobiographyData, but it goes through the V5 service call; the ids
 * are wrapped in the same body type.
 */
package com.lorderel.newapi.core

import com.lorderel.newapi.model.ReadGptAutobiographyBody
import com.lorderel.newapi.model.ReadGptAutobiographyResponse
import retrofit2.Response

suspend fun ApiRepository.readGptAutobiographyV5Data(
    accessToken: String,
    idList: List<String>
): Response<ReadGptAutobiographyResponse> {

    return apiService.retrofitService.readGptAutobiographyV5(
        ApiHeadersProvider().getAuthenticatedHeaders(accessToken),
        ReadGptAutobiographyBody(
            idList
        )
    )
}
