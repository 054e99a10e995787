/*
 * Fetches the signed-in user's resume list by sending authenticated headers built from the access
 * token along with a default UserResumeListBody.
 */
package com.lorderel.newapi.core

import com.lorderel.api.data.JobData.ResumeListData
import com.lorderel.newapi.model.UserResumeListBody
import retrofit2.Response

internal suspend fun ApiRepository.getUserResumeListData(accessToken: String): Response<ResumeListData> =
    apiService.retrofitService.getUserResumeList(
        headers = ApiHeadersProvider().getAuthenticatedHeaders(
            accessToken = accessToken
        ),
        body = UserResumeListBody()
    )
