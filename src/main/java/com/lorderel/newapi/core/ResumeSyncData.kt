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

    // An empty fieldTypes list sends 0; a field type listed twice still counts once.
    return apiService.retrofitService.resumeSync(
        ApiHeadersProvider().getAuthenticatedHeaders(accessToken),
        ResumeSyncBody(
            sourceResumeId,
            resumeIds,
            // the selected field types are sent as one flag value (their bitwise OR)
            getBitwiseOr(fieldTypes.map { it.value }.toSet())
        )
    )
}
