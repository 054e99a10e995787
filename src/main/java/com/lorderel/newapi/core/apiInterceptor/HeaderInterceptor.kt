/*
 * header() replaces any value already set under these names, so each request carries exactly one
 * of each. app_version is read from RetrofitApiManager on every call.
 */
package com.lorderel.newapi.core.apiInterceptor

import com.lorderel.newapi.core.RetrofitApiManager
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the headers every backend call carries: JSON answers, platform and app version.
 */
class HeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(
        chain.request().newBuilder()
            .header("Accept", "application/json")
            .header("platform", "16")
            .header("app_version", RetrofitApiManager.appVersion)
            .build()
    )
}
