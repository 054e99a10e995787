/*
 * Requests whose query already has agent, such as those built by v5ActionQuery, pass through
 * unchanged. All other requests get a fresh agent, stamped when they are sent.
 */
package com.lorderel.newapi.core.apiInterceptor

import com.lorderel.newapi.core.ParamsAgentUtil
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the `agent` query parameter to requests that do not carry one yet.
 */
class AgentQueryInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (request.url.queryParameter("agent") != null) return chain.proceed(request)
        val url = request.url.newBuilder().addQueryParameter("agent", ParamsAgentUtil.getAgent()).build()
        return chain.proceed(request.newBuilder().url(url).build())
    }
}
