/*
 * Requests member info of one kind, sending auth headers built from the access token.
 */
package com.lorderel.newapi.core

import com.lorderel.api.data.JobData.MemberInfoData
import com.lorderel.api.data.body.GetMemberInfoBody
import retrofit2.Response

suspend fun ApiRepository.getMemberInfoData(accessToken: String, kind: Int) : Response<MemberInfoData> {
    // A new header provider is made per call, and kind travels in the request body.
    return apiService.retrofitService.getMemberInfo(
        headers = ApiHeadersProvider().getAuthenticatedHeaders(accessToken),
        body = GetMemberInfoBody(kind = kind)
    )
}
