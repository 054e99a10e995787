/*
 * The two login calls return a Call, which the caller runs with execute or enqueue; enqueue
 * callbacks reach the main thread through RetrofitFactory's callback executor. The other calls are
 * suspend functions that return a Response, so the HTTP status can be read before the parsed body.
 * Every query map comes from v5ActionQuery or from code built the same way.
 */
package com.lorderel.newapi.core

import com.lorderel.api.data.JobData.BaseResumeResult
import com.lorderel.api.data.JobData.KeywordData
import com.lorderel.api.data.JobData.RefreshSaltData
import com.lorderel.api.data.JobData.UserData
import com.lorderel.api.data.JobData.WorkExperienceData
import com.lorderel.api.data.JobPost.BaseOptionType
import com.lorderel.newapi.model.AppSettingResponse
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.QueryMap

/**
 * V5 mobile API: GET requests whose query is `actionfun` (AES-encoded fields) and `agent`; the
 * answers are AES-encoded (see DecryptionInterceptor).
 */
interface V5ApiService {

    /**
     * Both login calls parse the decoded answer straight into UserData.
     */
    @GET("member/login")
    fun login(@QueryMap map: Map<String, String>): Call<UserData>

    @GET("member/thirdPartyLogin")
    fun thirdPartyLogin(@QueryMap map: Map<String, String>): Call<UserData>

    @GET("resume/open")
    suspend fun openResume(@QueryMap map: Map<String, String>): Response<BaseResumeResult>

    @GET("member/refreshSalt")
    suspend fun refreshSalt(@QueryMap map: Map<String, String>): Response<RefreshSaltData>

    @GET("option/workAbility")
    suspend fun getWorkAbilityList(@QueryMap map: Map<String, String>): Response<List<BaseOptionType>>

    @GET("resume/workExperience")
    suspend fun getWorkExperienceInfo(@QueryMap map: Map<String, String>): Response<WorkExperienceData>

    @GET("app/setting")
    suspend fun getAppSetting(@QueryMap map: Map<String, String>): Response<AppSettingResponse>

    /**
     * The answer is a bare JSON array, which is parsed into a list.
     */
    @GET("keyword/recommend")
    suspend fun getRecommendKey(@QueryMap map: Map<String, String>): Response<List<KeywordData>>
}
