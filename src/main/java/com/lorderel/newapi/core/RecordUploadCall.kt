/*
 * Sends one recorded audio file as a multipart request through the repository's upload service and
 * returns the raw Retrofit response. The security key, the fixed platform "16" and the uuid token
 * go as text/plain parts beside the voice part.
 */
package com.lorderel.newapi.core

import com.lorderel.newapi.model.RecordUploadResponse
import java.io.File
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Response

internal class RecordUploadCall (private val file: File, private val repository: I18nApiRepository, private val uuid: String){


    /**
     * 以multipart上傳錄音檔
     */
    suspend fun upload(): Response<RecordUploadResponse> {
        val mediaTypeTextPlain = "text/plain".toMediaType()
        val requestBodyFromString: (String) -> RequestBody = { value ->
            value.toRequestBody(mediaTypeTextPlain)
        }
        // The part is named voice, keeps the file's own name and is always labelled audio/mpeg,
        // whatever the file holds; the file is read only when the body is written.
        val record = MultipartBody.Part.createFormData(
            "voice",
            file.name,
            file.asRequestBody("audio/mpeg".toMediaType())
        )
        return repository.apiService.uploadService.recordUpload(
            agent = requestBodyFromString.invoke(ApiConfig.getI18nSecurityKey()),
            platform = requestBodyFromString.invoke("16"),
            token = requestBodyFromString.invoke(uuid),
            voice = record
        )
    }

}
