package com.lorderel.newapi.model

/** importResumeList: GUIDs of the uploaded resumes to hide */
data class HideResumeUploadedBody(
    val importResumeList: List<String>
) : BaseBody()
