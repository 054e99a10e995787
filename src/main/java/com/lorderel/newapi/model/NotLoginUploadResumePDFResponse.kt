/*
 * Unlike status and message, data defaults to an empty Data, so reading uuid from an answer
 * without data gives empty text.
 */
package com.lorderel.newapi.model

/** data.uuid: the import id of the uploaded PDF */
data class NotLoginUploadResumePDFResponse(
    val status: Int? = null,
    val message: String? = null,
    val data: Data = Data()
) {
    data class Data(val uuid: String = "")
}
