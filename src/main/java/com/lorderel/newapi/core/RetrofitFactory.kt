/*
 * Each backend gets its own Retrofit, built over a copy of the given OkHttpClient. The base-URL
 * interceptor is added to that copy only, and Gson parses the bodies.
 */
package com.lorderel.newapi.core

import android.os.Handler
import android.os.Looper
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds each backend's Retrofit on ApiConfig's URL. When the JVM system property `api.base.url`
 * is set, every request keeps its path but is sent to that base instead.
 */
object RetrofitFactory {

    fun createApiRetrofit(client: OkHttpClient): Retrofit = create(ApiConfig.BASE_URL_V6, client)

    fun createV5ApiRetrofit(client: OkHttpClient): Retrofit = create(ApiConfig.BASE_URL_V5, client)

    fun createI18nApiRetrofit(client: OkHttpClient): Retrofit = create(ApiConfig.BASE_URL_I18N, client)

    fun createI18nTestApiRetrofit(client: OkHttpClient): Retrofit = create(ApiConfig.BASE_URL_I18N_TEST, client)

    fun createI18nUploadApiRetrofit(client: OkHttpClient): Retrofit = create(ApiConfig.BASE_URL_I18N_UPLOAD, client)

    /** ipify's public-IP lookup, which ApiExceptionLogHelper adds to its logs */
    fun createIpifyRetrofit(client: OkHttpClient): Retrofit = create("https://api.ipify.org/", client)

    /**
     * newBuilder keeps the given client's interceptors and adds this one after them, so it sees
     * any query or headers they set.
     */
    private fun create(baseUrl: String, client: OkHttpClient): Retrofit = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(client.newBuilder().addInterceptor { chain ->
            // Read per request, so a base set after the service was built still applies
            val base = System.getProperty("api.base.url")?.takeIf { it.isNotBlank() }?.toHttpUrl()
            val request = chain.request()
            // When the property is unset or blank, the request goes out unchanged.
            if (base == null) return@addInterceptor chain.proceed(request)
            // Scheme, host and port come from the base, and its path is put in front of the
            // request path. For example, a base path of /mock/ is trimmed to /mock, so
            // /jobapp/theme becomes /mock/jobapp/theme, while a base path of / adds nothing. The
            // query string is kept.
            val url = request.url.newBuilder()
                .scheme(base.scheme).host(base.host).port(base.port)
                .encodedPath(base.encodedPath.trimEnd('/') + request.url.encodedPath)
                .build()
            // The response keeps the request as the app addressed it: RetrofitExtension tells the
            // backends apart by host when it logs a call
            chain.proceed(request.newBuilder().url(url).build()).newBuilder().request(request).build()
        }.build())
        .addConverterFactory(GsonConverterFactory.create())
        // Call.enqueue callbacks reach their listeners on the main thread, as on a device
        .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
        .build()
}
