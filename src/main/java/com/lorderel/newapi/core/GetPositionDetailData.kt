/*
 * Posts a caller-built position detail request and returns the Retrofit response.
 */
package com.lorderel.newapi.core

import com.lorderel.newapi.model.GetPositionDetailBody
import com.lorderel.newapi.model.GetPositionDetailResponse
import retrofit2.Response

suspend fun ApiRepository.getPositionDetailData(requestData: GetPositionDetailBody) : Response<GetPositionDetailResponse> {
    // No auth headers are sent here, unlike the other calls, and the body is passed through
    // unchanged.
    return apiService.retrofitService.getPositionDetail(
        body = requestData
    )
}
