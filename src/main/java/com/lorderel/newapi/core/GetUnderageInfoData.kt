/*
 * Fetches underage info using only auth headers from the access token, and sends no request body,
 * unlike most calls here.
 */
package com.lorderel.newapi.core

import com.lorderel.api.data.JobData.UnderAgeInfoData
import retrofit2.Response

suspend fun ApiRepository.getUnderageInfoData(accessToken: String): Response<UnderAgeInfoData> {
    return apiService.retrofitService.getUnderageInfo(
        headers = ApiHeadersProvider().getAuthenticatedHeaders(accessToken)
    )
}
