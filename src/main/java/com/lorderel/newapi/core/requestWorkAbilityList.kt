/*
 * Fetches the work ability option list. The body holds just the action string, yet it still goes
 * through the same flatten, timestamp and AES steps as the other requests.
 */
package com.lorderel.newapi.core

import android.text.TextUtils

import com.lorderel.api.data.ApiAction
import com.lorderel.api.data.JobPost.BaseOptionType
import com.lorderel.function.connect.AesEncryptMethod
import com.lorderel.newapi.model.BaseActionBody

import kotlin.reflect.full.memberProperties

import retrofit2.Response

suspend fun V5ApiRepository.requestWorkAbilityList(): Response<List<BaseOptionType>> {
    val body = BaseActionBody(ApiAction.getActionString(30014))
    // every body property as name=value, plus a timestamp 30 s ahead, AES encoded
    val list = ArrayList<String>()
    for (property in BaseActionBody::class.memberProperties) {
        list.add("${property.name}=${property.get(body)?.toString() ?: ""}")
    }
    // This pair is appended after the body fields, so ditto is always the last pair in the joined
    // string.
    list.add("ditto=${System.currentTimeMillis() + 30000}")
    val params = TextUtils.join("&", list)
    val map: MutableMap<String, String> = HashMap()
    map["actionfun"] = AesEncryptMethod.AES_Encode(params)
    map["agent"] = ParamsAgentUtil.getAgent()
    return apiService.retrofitService.getWorkAbilityList(map)
}
