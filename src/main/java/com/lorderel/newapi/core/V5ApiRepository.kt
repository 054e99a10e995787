/*
 * Each call builds its encrypted query with v5ActionQuery under the same ApiAction it passes to
 * getResultHttpData, and then sends that query through the shared V5 service.
 */
package com.lorderel.newapi.core

import com.lorderel.api.data.ApiAction
import com.lorderel.function.connect.ResultHttpData
import com.lorderel.newapi.element.AppSettingId

/**
 * The V5 mobile API.
 */
class V5ApiRepository(val apiService: V5RetrofitApiManager.Companion) {

    /**
     * settingId is sent as the enum's name, for example TEST_ACCOUNT.
     */
    suspend fun getAppSetting(settingId: AppSettingId): ResultHttpData = getResultHttpData(ApiAction.GET_APP_SETTING) {
        apiService.retrofitService.getAppSetting(v5ActionQuery(ApiAction.GET_APP_SETTING, "settingId" to settingId.name))
    }

    suspend fun getRecommendKey(keyword: String): ResultHttpData = getResultHttpData(ApiAction.GET_RECOMMEND_KEY) {
        apiService.retrofitService.getRecommendKey(v5ActionQuery(ApiAction.GET_RECOMMEND_KEY, "keyword" to keyword))
    }
}
