/*
 * Loads the work-experience data of one resume: the user's guidNo and talentNo plus the resume
 * guid fill a GetRStep4Body, which is sent as one AES-encoded actionfun value alongside the agent.
 */
package com.lorderel.newapi.core

import android.text.TextUtils

import com.lorderel.api.data.ApiAction
import com.lorderel.api.data.JobData.UserData
import com.lorderel.api.data.JobData.WorkExperienceData
import com.lorderel.function.connect.AesEncryptMethod
import com.lorderel.newapi.model.GetRStep4Body

import kotlin.reflect.full.memberProperties

import retrofit2.Response

suspend fun V5ApiRepository.requestWorkExperienceInfo(
    userData: UserData,
    resumeGuid: String
): Response<WorkExperienceData> {
    val body = GetRStep4Body(
        ApiAction.getActionString(ApiAction.GET_RESUME_WORK_EXPERIENCE),
        userData.guidNo,
        userData.talentNo,
        resumeGuid
    )
    // every body property as name=value, plus a timestamp 30 s ahead, AES encoded
    val list = ArrayList<String>()
    // Each property gives one name=value pair, and TextUtils.join then puts & between them, so two
    // fields and the timestamp give "a=1&b=2&ditto=…".
    for (property in GetRStep4Body::class.memberProperties) {
        list.add("${property.name}=${property.get(body)?.toString() ?: ""}")
    }
    list.add("ditto=${System.currentTimeMillis() + 30000}")
    val params = TextUtils.join("&", list)
    val map: MutableMap<String, String> = HashMap()
    map["actionfun"] = AesEncryptMethod.AES_Encode(params)
    map["agent"] = ParamsAgentUtil.getAgent()
    return apiService.retrofitService.getWorkExperienceInfo(map)
}
