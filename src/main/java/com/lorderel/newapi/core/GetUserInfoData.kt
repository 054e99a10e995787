/*
 * Requests user info for a given page with auth headers from the access token.
 */
package com.lorderel.newapi.core

import com.lorderel.api.data.JobData.UserInfoData
import com.lorderel.newapi.model.UserInfoBody
import retrofit2.Response

suspend fun ApiRepository.getUserInfoData(accessToken: String, page: String) : Response<UserInfoData>
{
    // page is a String here, unlike the Int page in the block trade call.
    return apiService.retrofitService.getUserInfo(
        headers = ApiHeadersProvider().getAuthenticatedHeaders(accessToken),
        body = UserInfoBody(page = page)
    )
}
