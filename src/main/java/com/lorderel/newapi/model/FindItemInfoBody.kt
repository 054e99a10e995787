package com.lorderel.newapi.model

import com.google.gson.annotations.SerializedName

/** Sends its own app version, so it does not extend BaseBody (which has the same key). */
data class FindItemInfoBody(
    @SerializedName("app_version")
    val appVersion: String
)
