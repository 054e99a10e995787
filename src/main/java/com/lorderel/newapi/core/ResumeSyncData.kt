/*
 * Asks the server to sync the chosen fields from one source resume to a list of target resumes,
 * with authenticated headers, and returns the raw response.
 */
package com.lorderel.newapi.core

import com.lorderel.newapi.element.ResumeSyncFieldType
import com.lorderel.newapi.model.ResumeSyncBody
import com.lorderel.newapi.model.ResumeSyncResponse
import retrofit2.Response

suspend fun ApiRepository.resumeSyncData(
    accessToken: String,
    sourceResumeId: String,
    resumeIds: List<String>,
    fieldTypes: List<ResumeSyncFieldType>
): Response<ResumeSyncResponse> {

    // An empty fieldTypes list sends 0, and a type listed twice adds its value twice.
    return apiService.retrofitService.resumeSync(
        ApiHeadersProvider().getAuthenticatedHeaders(accessToken),
        ResumeSyncBody(
            sourceResumeId,
            resumeIds,
            // the selected field types are sent as the sum of their values
            fieldTypes.sumOf { it.value }
        )
    )
}
