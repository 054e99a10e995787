package com.lorderel.newapi.model

/** Latest versions of the language pack, function switches and marketing list; customTheme turns the theme on. */
data class LatestJobLangVersionResponse(
    val langJobVersion: String? = null,
    val funcVersion: String? = null,
    val marketingListVersion: String? = null,
    val customTheme: Boolean? = null
)
