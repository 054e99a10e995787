package com.lorderel.newapi.model

/** V5 third-party login: one of fbid / googleid / lineid is set; site is Site.value. */
data class V5ThirdPartyLoginBody(
    val fbid: String? = null,
    val googleid: String? = null,
    val lineid: String? = null,
    val deviceId: String,
    val memberToken: String,
    val os: String,
    val phoneModel: String,
    val site: Int,
    val gpsLatitude: String? = null,
    val gpsLLongitude: String? = null
)
