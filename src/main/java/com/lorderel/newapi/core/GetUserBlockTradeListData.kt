/*
 * Fetches one page of the block trade list, sized by pageShow, with auth headers from the access
 * token.
 */
package com.lorderel.newapi.core

import com.lorderel.api.data.JobData.UserBlockTradeListData
import com.lorderel.newapi.model.UserBlockTradeBody
import retrofit2.Response

suspend fun ApiRepository.getUserBlockTradeListData(
    page: Int,
    pageShow: Int,
    accessToken: String
): Response<UserBlockTradeListData> {
    // page and pageShow are not checked, so zero or negative values reach the server as given.
    val body = UserBlockTradeBody(
        page = page,
        pageShow = pageShow
    )
    // Both arguments are positional, with headers first and then the body.
    return apiService.retrofitService.getUserBlockTradeList(
        ApiHeadersProvider().getAuthenticatedHeaders(accessToken),
        body
    )
}
