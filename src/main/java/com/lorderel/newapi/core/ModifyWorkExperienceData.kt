/*
 * Sends the caller-built ModifyWorkExperienceBody unchanged, with authenticated headers from the
 * access token. The body is not checked here, and the raw Response goes back to the caller.
 */
package com.lorderel.newapi.core

import com.lorderel.newapi.model.ModifyWorkExperienceBody
import com.lorderel.newapi.model.ModifyWorkExperienceResponse
import retrofit2.Response

internal suspend fun ApiRepository.modifyWorkExperienceData(
    accessToken: String,
    modifyData: ModifyWorkExperienceBody
): Response<ModifyWorkExperienceResponse> =
    apiService.retrofitService.modifyWorkExperience(
        headers = ApiHeadersProvider().getAuthenticatedHeaders(
            accessToken = accessToken
        ),
        body = modifyData
    )
