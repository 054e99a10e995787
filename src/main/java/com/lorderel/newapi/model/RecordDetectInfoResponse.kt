package com.lorderel.newapi.model

data class RecordDetectInfoResponse(
    val status: Int = 0,
    val message: String = ""
)
