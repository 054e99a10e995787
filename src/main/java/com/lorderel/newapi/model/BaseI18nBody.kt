/*
 * Holds the fields shared by internationalised request bodies, filled from the app info provider
 * and ApiConfig each time an instance is built.
 */
package com.lorderel.newapi.model

import android.os.Build
import com.lorderel.newapi.core.ApiConfig
import com.lorderel.newapi.core.I18nRetrofitApiManager
import com.google.gson.annotations.SerializedName

/**
 * Subclasses call this with no arguments, so the defaults always apply; with no provider, tNo
 * becomes empty while os embeds the text null.
 */
open class BaseI18nBody(
    val tNo: String = I18nRetrofitApiManager.getAppInfoProvider()?.getTalentNo() ?: "",
    val os: String = "Android_job_${Build.VERSION.RELEASE}_${I18nRetrofitApiManager.getAppInfoProvider()?.getAppVersion()}_${Build.MODEL}",
    @SerializedName("security_key")
    val securityKey: String = ApiConfig.getI18nSecurityKey(),
    val platform: String = "16"
)
