/*
 * Fetches the user info list with auth headers from the access token and a default body.
 */
package com.lorderel.newapi.core

import com.lorderel.api.data.JobData.UserInfoListData
import com.lorderel.newapi.model.UserInfoListBody
import retrofit2.Response

suspend fun ApiRepository.getUserInfoListData(accessToken: String): Response<UserInfoListData> {
    // Headers are passed by position and the body by name.
    return apiService.retrofitService.getUserInfoList(
        ApiHeadersProvider().getAuthenticatedHeaders(accessToken),
        body = UserInfoListBody()
    )
}
