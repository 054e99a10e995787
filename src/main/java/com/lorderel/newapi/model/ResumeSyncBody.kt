package com.lorderel.newapi.model

/** fieldTypeSum: sum of the ResumeSyncFieldType values to copy */
data class ResumeSyncBody(
    val sourceResumeId: String,
    val resumeIds: List<String>,
    val fieldTypeSum: Int
) : BaseBody()
