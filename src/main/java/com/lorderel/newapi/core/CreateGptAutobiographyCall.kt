/*
 * Requests a GPT autobiography for one talent number, sending it with the fixed AUTOBIOGRAPHY_GPT
 * item and headers built from the access token.
 */
package com.lorderel.newapi.core

import com.lorderel.newapi.element.UserAiItem
import com.lorderel.newapi.model.GptAutobiographyResponse
import com.lorderel.newapi.model.UserAiBody
import retrofit2.Response

/**
 * 建立 GPT 自傳
 */
suspend fun ApiRepository.createGptAutobiographyCall(
    accessToken: String,
    talentNo: String
): Response<GptAutobiographyResponse> {
    // Callers supply only the talent number, and the raw response is returned without being
    // checked.
    return apiService.retrofitService.createGptAutobiography(
        headers = ApiHeadersProvider().getAuthenticatedHeaders(accessToken),
        requestData = UserAiBody(
            talentNo,
            UserAiItem.AUTOBIOGRAPHY_GPT
        )
    )
}
