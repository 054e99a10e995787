/*
 * Updates the user's block trade setting with authenticated headers; here the access token is the
 * last parameter, not the first.
 */
package com.lorderel.newapi.core

import com.lorderel.api.data.JobData.UserBlockTradeUpdate
import com.lorderel.newapi.model.UserBlockTradeUpdateBody
import retrofit2.Response

suspend fun ApiRepository.setUserBlockTradeUpdateData(
    searchAble: Int,
    tradeBlock: String,
    accessToken: String
): Response<UserBlockTradeUpdate> {

    // searchAble is sent as pushFlag and tradeBlock as pushFlagData.
    return apiService.retrofitService.setUserBlockTradeUpdate(
        ApiHeadersProvider().getAuthenticatedHeaders(accessToken), UserBlockTradeUpdateBody(
            pushFlag = searchAble,
            pushFlagData = tradeBlock
        )
    )
}
