/*
 * Builds one shared V5ApiService through Retrofit on top of an OkHttp client made here. Each
 * request passes the header, agent-query and decryption interceptors, then a logging interceptor,
 * with read time and total call time capped by ApiConfig values in seconds.
 */
package com.lorderel.newapi.core

import com.lorderel.newapi.core.apiInterceptor.AgentQueryInterceptor
import com.lorderel.newapi.core.apiInterceptor.DecryptionInterceptor
import com.lorderel.newapi.core.apiInterceptor.HeaderInterceptor

import java.util.concurrent.TimeUnit

import kotlin.LazyThreadSafetyMode

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

class V5RetrofitApiManager {
    companion object {
        /**
         * SYNCHRONIZED lazy means only the first reader builds the client and the service, and
         * every later read on any thread gets that same instance.
         */
        val retrofitService: V5ApiService by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            RetrofitFactory.createV5ApiRetrofit(initOkHttpClient()).create(V5ApiService::class.java)
        }

        private fun initOkHttpClient(): OkHttpClient {
            return OkHttpClient.Builder().apply {
                addInterceptor(HeaderInterceptor())
                addInterceptor(AgentQueryInterceptor())
                addInterceptor(DecryptionInterceptor())

                // http log interceptor with logging off
                HttpLoggingInterceptor().apply {
                    level = HttpLoggingInterceptor.Level.NONE
                    addInterceptor(this)
                }
                readTimeout(ApiConfig.READ_TIMEOUT, TimeUnit.SECONDS)
                callTimeout(ApiConfig.CALL_TIMEOUT, TimeUnit.SECONDS)
            }.build()
        }
    }
}
