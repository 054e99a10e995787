/*
 * Holds the i18n API's shared state: a settable AppInfoProvider and LocationListener, and three
 * I18nApiService instances. Each service sits on its own Retrofit from RetrofitFactory: main, test
 * and upload. Each service is built on first access with its own OkHttpClient, which has a logger
 * set to NONE and the ApiConfig call and read timeouts in seconds. Callers must set the provider
 * and listener before reading them; until then the getters return null.
 */
package com.lorderel.newapi.core

import com.lorderel.interaction.LocationListener
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

class I18nRetrofitApiManager {

    companion object {

        private var appInfoProvider: AppInfoProvider? = null

        private var locationListener: LocationListener? = null

        fun getAppInfoProvider(): AppInfoProvider? = appInfoProvider

        fun setAppInfoProvider(appInfoProvider: AppInfoProvider) {
            this.appInfoProvider = appInfoProvider
        }

        fun getLocationListener(): LocationListener? = locationListener

        fun setLocationListener(listener: LocationListener) {
            locationListener = listener
        }

        /**
         * Each call returns a new client, so the three services do not share a client instance.
         */
        private fun initOkHttpClient(): OkHttpClient {
            return OkHttpClient.Builder().apply {
                // 添加日志拦截器
                val logging = HttpLoggingInterceptor()
                logging.apply {
                    // At level NONE the interceptor passes requests through and logs nothing.
                    level = HttpLoggingInterceptor.Level.NONE
                }
                addInterceptor(logging)
                // 设置超时时间
                callTimeout(ApiConfig.CALL_TIMEOUT, TimeUnit.SECONDS)
                readTimeout(ApiConfig.READ_TIMEOUT, TimeUnit.SECONDS)


            }.build()
        }

        /**
         * The SYNCHRONIZED lazy builds the service once, even if threads race on first access.
         * Later reads reuse it, so the timeouts are read only at that moment.
         */
        val retrofitService : I18nApiService by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED){
            RetrofitFactory.createI18nApiRetrofit(initOkHttpClient()).create(I18nApiService::class.java )
        }

        val retrofitTestService : I18nApiService by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED){
            RetrofitFactory.createI18nTestApiRetrofit(initOkHttpClient()).create(
                I18nApiService::class.java )
        }

        val uploadService : I18nApiService by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED){
            RetrofitFactory.createI18nUploadApiRetrofit(initOkHttpClient()).create(I18nApiService::class.java )
        }

    }

}
