/*
 * Requests self-improvement entries for one resume, named by its GUID, with auth headers built
 * from the access token.
 */
package com.lorderel.newapi.core

import com.lorderel.newapi.model.GetSelfImprovementsBody
import com.lorderel.newapi.model.GetSelfImprovementsResponse
import retrofit2.Response

suspend fun ApiRepository.getSelfImprovementsData(accessToken: String, resumeGuid: String) : Response<GetSelfImprovementsResponse>
{
    // resumeGuid is forwarded as given, with no empty or format check before sending.
    return apiService.retrofitService.getSelfImprovements(
        headers = ApiHeadersProvider().getAuthenticatedHeaders(accessToken), body = GetSelfImprovementsBody(
            resumeGuid = resumeGuid
        )
    )
}
