/*
 * Reports an analytics_status string for a uuid, plus the inherited i18n fields.
 */
package com.lorderel.newapi.model

import com.google.gson.annotations.SerializedName

data class RecordFinishedBody(
    @SerializedName("analytics_status")
    val analyticsStatus: String,
    val uuid: String
) : BaseI18nBody()
