package com.lorderel.newapi.model

/** kind: AdBannerKind.value */
data class OtherAdBannerBody(
    val kind: Int
) : BaseBody()
