/*
 * data is null when the answer has no list, and each file's guid and name default to empty text.
 */
package com.lorderel.newapi.model

data class GetResumeUploadListResponse(
    val status: Int = 0,
    val message: String = "",
    val data: List<Data>? = null
) {
    /** An uploaded resume file */
    data class Data(
        val importResumeGuid: String = "",
        val fileName: String = ""
    )
}
