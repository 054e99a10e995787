/*
 * Requests refresh-salt data for one talent number, packing the action string and talentNo into a
 * RefreshSaltBody that is sent encrypted.
 */
package com.lorderel.newapi.core

import android.text.TextUtils

import com.lorderel.api.data.ApiAction
import com.lorderel.api.data.JobData.RefreshSaltData
import com.lorderel.function.connect.AesEncryptMethod
import com.lorderel.newapi.model.RefreshSaltBody

import kotlin.reflect.full.memberProperties

import retrofit2.Response

suspend fun V5ApiRepository.requestRefreshResult(talentNo: String): Response<RefreshSaltData> {
    val body = RefreshSaltBody(ApiAction.getActionString(20153), talentNo)
    // every body property as name=value, plus a timestamp 30 s ahead, AES encoded
    val list = ArrayList<String>()
    // Property names become the keys, so renaming a RefreshSaltBody field changes what the server
    // receives.
    for (property in RefreshSaltBody::class.memberProperties) {
        list.add("${property.name}=${property.get(body)?.toString() ?: ""}")
    }
    list.add("ditto=${System.currentTimeMillis() + 30000}")
    val params = TextUtils.join("&", list)
    val map: MutableMap<String, String> = HashMap()
    // Only actionfun and agent go into the request map, and the plain body is never sent.
    map["actionfun"] = AesEncryptMethod.AES_Encode(params)
    map["agent"] = ParamsAgentUtil.getAgent()
    return apiService.retrofitService.refreshSalt(map)
}
