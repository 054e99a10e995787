/*
 * Builds the shared ApiService for the main API and holds the global settings other code reads: an
 * authenticator, a Firebase event listener and the app version. The client hands auth challenges
 * to whichever authenticator is set when a challenge arrives. It adds the header and agent-query
 * interceptors ahead of a silent logger and applies the ApiConfig timeouts. The service is built
 * lazily, once, on first access.
 */
package com.lorderel.newapi.core

import com.lorderel.interaction.FirebaseApiEventListener
import com.lorderel.newapi.core.apiInterceptor.AgentQueryInterceptor
import com.lorderel.newapi.core.apiInterceptor.HeaderInterceptor
import java.util.concurrent.TimeUnit
import okhttp3.Authenticator
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

class RetrofitApiManager {


    companion object {

        /**
         * 初始化RetrofitApiService
         * 代入apiEx需要的參數
         * authenticator 比重新整理token的攔截器
         * 關閉Log功能
         */
        private fun initOkHttpClient(): OkHttpClient {
            return OkHttpClient.Builder().apply {
                // Asks the authenticator set last, so one set after the service was built still applies
                authenticator(Authenticator { route, response -> this@Companion.authenticator?.authenticate(route, response) })

                // Interceptors run in the order added, so headers are set before the agent query
                // is added.
                addInterceptor(HeaderInterceptor())
                addInterceptor(AgentQueryInterceptor())

                // 添加日志拦截器
                val logging = HttpLoggingInterceptor()
                logging.apply {
                    level = HttpLoggingInterceptor.Level.NONE
                }
                addInterceptor(logging)
                // 设置超时时间
                callTimeout(ApiConfig.CALL_TIMEOUT, TimeUnit.SECONDS)
                readTimeout(ApiConfig.READ_TIMEOUT, TimeUnit.SECONDS)


            }.build()
        }
        
        /**
         * While null, the delegate above returns null, so OkHttp makes no retry and returns the
         * challenged response as is.
         */
        private var authenticator: Authenticator? = null

        fun setAuthenticator(authenticator: Authenticator) {
            this.authenticator = authenticator
        }

        /**
         * Read by every getResultHttpData path; while null, no failure or completion events are
         * sent.
         */
        var firebaseApiEventListener: FirebaseApiEventListener? = null

        /**
         * Sent as app_version by createQueryMap, and empty until code sets it.
         */
        var appVersion = ""

        // 懶加載ApiService
        val retrofitService: ApiService by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            RetrofitFactory.createApiRetrofit(initOkHttpClient()).create(ApiService::class.java)
        }


    }
}
