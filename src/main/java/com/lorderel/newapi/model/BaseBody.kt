/*
 * Holds the fields shared by request bodies, serialized by Gson.
 */
package com.lorderel.newapi.model

import com.lorderel.newapi.core.RetrofitApiManager
import com.google.gson.annotations.SerializedName

/**
 * Defaults are evaluated at each construction, so appVersion is read from RetrofitApiManager at
 * that moment.
 */
open class BaseBody(
    val platform: Int = 16,
    @SerializedName("app_version")
    val appVersion: String = RetrofitApiManager.appVersion
)
