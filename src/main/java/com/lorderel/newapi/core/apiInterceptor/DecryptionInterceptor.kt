package com.lorderel.newapi.core.apiInterceptor

import com.lorderel.function.connect.AesEncryptMethod
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

/**
 * V5 answers arrive AES-encoded; successful bodies are decoded to JSON before Gson reads them
 * (a body that is not AES-encoded passes unchanged).
 */
class DecryptionInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        val body = response.body
        // Error responses and responses without a body keep their original body.
        if (!response.isSuccessful || body == null) return response
        // string() reads the whole body and consumes it, so a new body has to be set even when
        // decoding gives nothing.
        val text = body.string()
        // When AES_Decode returns null, the raw text is kept.
        val json = AesEncryptMethod.AES_Decode(text.trim()) ?: text
        return response.newBuilder().body(json.toResponseBody("application/json".toMediaType())).build()
    }
}
