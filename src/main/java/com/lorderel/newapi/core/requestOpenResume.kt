/*
 * Sends an open-or-close request for one resume: the user's ids, the resume guid and a flag go
 * into a ResumeOpenedBody, which is flattened, AES encoded and sent with the agent string.
 */
package com.lorderel.newapi.core

import android.text.TextUtils

import com.lorderel.api.data.ApiAction
import com.lorderel.api.data.JobData.BaseResumeResult
import com.lorderel.api.data.JobData.UserData
import com.lorderel.function.connect.AesEncryptMethod
import com.lorderel.newapi.model.ResumeOpenedBody

import kotlin.reflect.full.memberProperties

import retrofit2.Response

suspend fun V5ApiRepository.requestOpenResume(
    userData: UserData,
    isOpen: Boolean,
    resumeGuid: String
): Response<BaseResumeResult> {
    // isOpen true is sent as 1 and false as 0.
    val body = ResumeOpenedBody(
        ApiAction.getActionString(20063),
        resumeGuid,
        userData.guidNo,
        userData.talentNo,
        if (isOpen) 1 else 0
    )
    // every body property as name=value, plus a timestamp 30 s ahead, AES encoded
    val list = ArrayList<String>()
    for (property in ResumeOpenedBody::class.memberProperties) {
        // A null property value is written as an empty value, so that key still appears as
        // "name=".
        list.add("${property.name}=${property.get(body)?.toString() ?: ""}")
    }
    // For example, at currentTimeMillis 1000 the pair is "ditto=31000".
    list.add("ditto=${System.currentTimeMillis() + 30000}")
    val params = TextUtils.join("&", list)
    val map: MutableMap<String, String> = HashMap()
    map["actionfun"] = AesEncryptMethod.AES_Encode(params)
    map["agent"] = ParamsAgentUtil.getAgent()
    return apiService.retrofitService.openResume(map)
}
