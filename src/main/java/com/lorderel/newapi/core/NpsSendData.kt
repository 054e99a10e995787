/*
 * Submits an NPS type and score with authenticated headers. When content is null or empty it is
 * left out of the NpsSendBody constructor, so the class's default is used instead of an empty
 * string.
 */
package com.lorderel.newapi.core

import com.lorderel.api.data.JobData.ResponseInfoData
import com.lorderel.newapi.model.NpsSendBody
import retrofit2.Response

internal suspend fun ApiRepository.npsSendData(
    content: String?,
    type: Int,
    score: Int,
    accessToken: String
): Response<ResponseInfoData> =
    apiService.retrofitService.npsSend(
        headers = ApiHeadersProvider().getAuthenticatedHeaders(
            accessToken = accessToken
        ),
        body = if (content.isNullOrEmpty()) NpsSendBody(
            type = type,
            score = score
        ) else NpsSendBody(
            type = type,
            score = score,
            content = content
        )
    )
