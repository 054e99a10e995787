package com.lorderel.newapi.model

/** result: the setting itself as JSON text (e.g. AppSettingTestAccount) */
data class AppSettingResponse(
    val status: Int = 0,
    val result: String? = null
)
