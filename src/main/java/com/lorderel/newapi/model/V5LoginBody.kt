package com.lorderel.newapi.model

/** V5 password login: each property name is the key sent inside actionfun (gpsLLongitude included). */
data class V5LoginBody(
    val memberNo: String,
    val memberPassword: String,
    val deviceId: String,
    val memberToken: String,
    val os: String,
    val phoneModel: String,
    val gpsLatitude: String? = null,
    val gpsLLongitude: String? = null
)
