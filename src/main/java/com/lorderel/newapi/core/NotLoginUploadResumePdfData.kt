/*
 * Uploads a resume PDF without signing in, as a multipart request. The request holds text form
 * fields describing the upload, plus the file itself tagged as application/pdf.
 */
package com.lorderel.newapi.core

import com.lorderel.newapi.element.ResumeImportFrom
import com.lorderel.newapi.model.NotLoginUploadResumePDFResponse
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Response

internal suspend fun ApiRepository.notLoginUploadResumePdfData(
    file: File,
    importFrom: ResumeImportFrom,
    deviceId: String
): Response<NotLoginUploadResumePDFResponse> {

    // A single clock reading feeds both uploadCheck and uploadTime, so the timestamp that is sent
    // matches the one that was hashed.
    val currentTime = System.currentTimeMillis()
    val platform = "16"
    val uploadCheck = getHashValueForUploadResume(currentTime, file.name)

    // Each text field becomes a text/plain part keyed by its form field name. The uploadFrom field
    // sends the importFrom value converted to a string.
    val requestParamData = mapOf(
        "platform" to platform.toRequestBody("text/plain".toMediaTypeOrNull()),
        "uploadFrom" to importFrom.value.toString().toRequestBody("text/plain".toMediaTypeOrNull()),
        "uploadUUID" to deviceId.toRequestBody("text/plain".toMediaTypeOrNull()),
        "uploadTime" to currentTime.toString().toRequestBody("text/plain".toMediaTypeOrNull()),
        "uploadCheck" to uploadCheck.toRequestBody("text/plain".toMediaTypeOrNull())
    )

    val requestFile = file.asRequestBody("application/pdf".toMediaTypeOrNull())
    // The file goes under the form field uploadPDF and keeps its own name, which is the same name
    // hashed into uploadCheck.
    val multipartBodyPart = MultipartBody.Part.createFormData("uploadPDF", file.name, requestFile)

    return apiService.retrofitService.notLoginUploadResumePdf(
        paramData = requestParamData,
        filePart = multipartBodyPart
    )
}
