/*
 * Fetches the page-header login identity for the access token; getBitwiseOr reduces the set of
 * kind values to the single argument that PageHeaderInfoBody takes.
 */
package com.lorderel.newapi.core

import com.lorderel.newapi.model.HeaderLogin
import com.lorderel.newapi.model.PageHeaderInfoBody
import retrofit2.Response

/**
 * 取得登入身份
 */
internal class GetHeaderLoginCall(
    private val repository: ApiRepository,
    private val accessToken: String,
    private val kind: Set<Int>
) {
    suspend fun execute(): Response<HeaderLogin> {
        val service = repository.apiService.retrofitService
        val headers = ApiHeadersProvider().getAuthenticatedHeaders(accessToken)
        // Because kind is a Set, a kind value the caller repeats is passed only once.
        val body = PageHeaderInfoBody(getBitwiseOr(kind))
        return service.getHeaderLogin(headers, body)
    }
}
