/*
 * Every request goes through getResultHttpData under its own ApiAction, which wraps the answer as
 * a ResultHttpData. The service behind it is chosen again on each access of retrofitService, so
 * creating or deleting the test file switches hosts without rebuilding the repository.
 */
package com.lorderel.newapi.core

import com.lorderel.api.data.ApiAction
import com.lorderel.function.connect.ConnectListener
import com.lorderel.function.connect.ResultHttpData
import com.lorderel.function.utils.Utils
import com.lorderel.newapi.model.BaseI18nBody

/**
 * The I18N API.
 */
class I18nApiRepository(val apiService: I18nRetrofitApiManager.Companion) {

    /** The test host while the test file exists, else the production one */
    val retrofitService: I18nApiService
        get() = if (Utils.isTestFileExist()) apiService.retrofitTestService else apiService.retrofitService

    /** BaseI18nBody's fields as query parameters, read afresh on each call */
    val i18nBaseMap: Map<String, String>
        get() = BaseI18nBody().run {
            mapOf("tNo" to tNo, "os" to os, "security_key" to securityKey, "platform" to platform)
        }

    /**
     * This is the only call that hands its result to listener.deliver; the other methods return
     * the ResultHttpData to the caller.
     */
    suspend fun getElfQuestions(listener: ConnectListener) =
        listener.deliver(getResultHttpData(ApiAction.I18N_ELF_QUESTIONS) { requestElfQuestions() })

    suspend fun recordDetectInfo(talentNo: Int): ResultHttpData =
        getResultHttpData(ApiAction.I18N_RECORD_DETECT_INFO) { requestRecordDetectInfo(talentNo) }

    suspend fun getLatestJobLangVersion(): ResultHttpData =
        getResultHttpData(ApiAction.I18N_LATEST_JOB_LANG_VERSION) { requestLatestJobLangVersion() }

    /**
     * The language code is passed through unchanged to requestJobLang.
     */
    suspend fun getJobLang(languageCode: String): ResultHttpData =
        getResultHttpData(ApiAction.I18N_JOB_LANG) { requestJobLang(languageCode) }
}
