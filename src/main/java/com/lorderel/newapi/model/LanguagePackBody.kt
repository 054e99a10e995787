/*
 * Request body asking for a language pack by langcode, alongside the inherited i18n fields.
 */
package com.lorderel.newapi.model

import com.lorderel.newapi.core.I18nRetrofitApiManager
import com.google.gson.annotations.SerializedName

/**
 * uuid falls back to empty without a provider; data-class equality ignores the inherited fields.
 */
data class LanguagePackBody(
    @SerializedName("langcode")
    val languageCode: String,
    @SerializedName("api_version")
    val apiVersion: String = "1.0.2",
    val uuid: String = I18nRetrofitApiManager.getAppInfoProvider()?.getUuid() ?: ""
) : BaseI18nBody()
