/*
 * Links a resume PDF to the account. The import GUID is wrapped in a LinkResumePdfBody and sent
 * with headers built from the access token, and the raw Retrofit Response is returned.
 */
package com.lorderel.newapi.core

import com.lorderel.newapi.model.LinkResumePdfBody
import com.lorderel.newapi.model.LinkResumePdfResponse
import retrofit2.Response

internal suspend fun ApiRepository.linkResumePdfData(
    accessToken: String,
    importResumeGuid: String
): Response<LinkResumePdfResponse> =
    apiService.retrofitService.linkResumePdf(
        headers = ApiHeadersProvider().getAuthenticatedHeaders(
            accessToken = accessToken
        ),
        body = LinkResumePdfBody(
            importResumeGuid = importResumeGuid
        )
    )
