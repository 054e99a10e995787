/*
 * Sends a resume's total work experience value to the server with authenticated headers and
 * returns the raw Retrofit response.
 */
package com.lorderel.newapi.core

import com.lorderel.newapi.model.TotalWorkExperienceBody
import com.lorderel.newapi.model.TotalWorkExperienceResponse
import retrofit2.Response

suspend fun ApiRepository.totalWorkExperienceData(
    accessToken: String,
    resumeGuid: String,
    experience: Int
): Response<TotalWorkExperienceResponse> {

    // The body takes resumeGuid and experience by position, so their order must match
    // TotalWorkExperienceBody's constructor.
    return apiService.retrofitService.totalWorkExperience(
        ApiHeadersProvider().getAuthenticatedHeaders(accessToken), TotalWorkExperienceBody(
            resumeGuid,
            experience
        )
    )
}
