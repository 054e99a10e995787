/*
 * Builds query maps for the V5 notice, job, school, keyword and resume calls. Each Retrofit call,
 * wrapped in a lambda, goes to getResultHttpData together with its action code and listener. The
 * Retrofit service is made once, on first use, with header, agent-query and decryption
 * interceptors and the configured timeouts. query chooses between v5ActionQuery and a plain map
 * led by actionString, while location and resumeFields add fields several calls share. The
 * singleton and the location listener live in the companion, so a listener set once applies to
 * every later search.
 */
package com.lorderel.api

import com.google.gson.Gson
import com.lorderel.api.data.ApiAction
import com.lorderel.api.data.JobData.CropAndJobStatusData
import com.lorderel.api.data.JobData.EducationData
import com.lorderel.api.data.JobData.JobConditionsData
import com.lorderel.api.data.JobData.JobData
import com.lorderel.api.data.JobData.JobListData
import com.lorderel.api.data.JobData.KeywordData
import com.lorderel.api.data.JobData.NoticeTabListData
import com.lorderel.api.data.JobData.ResumeStatusResult
import com.lorderel.api.data.JobData.SearchData
import com.lorderel.api.data.JobData.TopKeywordData
import com.lorderel.api.data.JobData.UserData
import com.lorderel.api.data.JobData.toJSONObject
import com.lorderel.api.data.JobPost.BaseOptionType
import com.lorderel.function.connect.ConnectListener
import com.lorderel.interaction.FirebaseApiEventListener
import com.lorderel.interaction.LocationListener
import com.lorderel.newapi.core.ApiConfig
import com.lorderel.newapi.core.RetrofitApiManager
import com.lorderel.newapi.core.RetrofitFactory
import com.lorderel.newapi.core.apiInterceptor.AgentQueryInterceptor
import com.lorderel.newapi.core.apiInterceptor.DecryptionInterceptor
import com.lorderel.newapi.core.apiInterceptor.HeaderInterceptor
import com.lorderel.newapi.core.getResultHttpData
import com.lorderel.newapi.core.v5ActionQuery
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import org.json.JSONObject
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.QueryMap

/**
 * Legacy V5 calls by action code. Each result reaches its listener (on the main thread) as a
 * ResultHttpData. isEncrypt: send the fields AES-encoded in `actionfun` (else as plain query).
 */
class ApiManager private constructor() {

    @JvmSuppressWildcards
    internal interface Service {
        @GET("notice/tabList") fun noticeTabList(@QueryMap map: Map<String, String>): Call<NoticeTabListData>
        @GET("job/positions") fun positionList(@QueryMap map: Map<String, String>): Call<Array<JobData>>
        @GET("option/school") fun schoolList(@QueryMap map: Map<String, String>): Call<Array<BaseOptionType>>
        @GET("keyword/list") fun keywordsList(@QueryMap map: Map<String, String>): Call<Array<KeywordData>>
        @GET("job/collectStatus") fun cropAndJobStatus(@QueryMap map: Map<String, String>): Call<CropAndJobStatusData>
        @GET("job/list") fun jobDataList(@QueryMap map: Map<String, String>): Call<JobListData>
        @GET("keyword/top") fun topKeyword(@QueryMap map: Map<String, String>): Call<TopKeywordData>
        @GET("resume/education") fun resumeEducation(@QueryMap map: Map<String, String>): Call<EducationData>
        @GET("resume/jobConditions") fun resumeJobConditions(@QueryMap map: Map<String, String>): Call<JobConditionsData>
        @GET("resume/education/update") fun sendResumeEducation(@QueryMap map: Map<String, String>): Call<ResumeStatusResult>
        @GET("resume/jobConditions/update") fun sendResumeJobConditions(@QueryMap map: Map<String, String>): Call<ResumeStatusResult>
    }

    /**
     * The client is built on the first request, not when the singleton is made, and every later
     * call shares it.
     */
    private val service: Service by lazy {
        val client = OkHttpClient.Builder()
            .addInterceptor(HeaderInterceptor())
            .addInterceptor(AgentQueryInterceptor())
            .addInterceptor(DecryptionInterceptor())
            .callTimeout(ApiConfig.CALL_TIMEOUT, TimeUnit.SECONDS)
            .readTimeout(ApiConfig.READ_TIMEOUT, TimeUnit.SECONDS)
            .build()
        RetrofitFactory.createV5ApiRetrofit(client).create(Service::class.java)
    }

    /**
     * With isEncrypt, the fields go to v5ActionQuery. Otherwise the action's name leads as
     * actionString and each value becomes text, with null becoming empty text: action 20003 with
     * page 2 gives actionString=getJobList, page=2. associate keeps the last value for a key, so a
     * field named actionString would replace the leading one.
     */
    private fun query(action: Int, isEncrypt: Boolean, vararg fields: Pair<String, Any?>): Map<String, String> =
        if (isEncrypt) v5ActionQuery(action, *fields)
        else (listOf("actionString" to ApiAction.getActionString(action)) + fields)
            .associate { (name, value) -> name to (value?.toString() ?: "") }

    /** The current position, sent with job searches when known */
    private fun location(): Array<Pair<String, Any?>> = locationListener?.onLocationChanged()
        ?.let { arrayOf("gpsLatitude" to it.latitude, "gpsLongitude" to it.longitude) } ?: emptyArray()

    /**
     * The same three fields go with all four resume calls. A null userData sends talentNo and
     * guidNo as null, which the plain query turns into empty text.
     */
    private fun resumeFields(resumeGuid: String, userData: UserData?) = arrayOf(
        "resumeGuid" to resumeGuid, "talentNo" to userData?.talentNo, "guidNo" to userData?.guidNo
    )

    fun getNoticeTabListByPage(action: Int, userId: String, pageSize: Int, isEncrypt: Boolean, listener: ConnectListener) =
        getResultHttpData(action, { service.noticeTabList(query(action, isEncrypt, "userId" to userId, "pageSize" to pageSize)) }, listener)

    fun getPositionList(action: Int, positionIds: String, isEncrypt: Boolean, listener: ConnectListener) =
        getResultHttpData(action, { service.positionList(query(action, isEncrypt, "positionIds" to positionIds)) }, listener)

    /**
     * The school and keyword lists always take the encrypted query, whatever isEncrypt other calls
     * use. The school list sends no field but the action.
     */
    fun getSchoolList(action: Int, listener: ConnectListener) =
        getResultHttpData(action, { service.schoolList(query(action, true)) }, listener)

    fun getKeywordsList(action: Int, keyword: String, userId: String, listener: ConnectListener) =
        getResultHttpData(action, { service.keywordsList(query(action, true, "keyword" to keyword, "userId" to userId)) }, listener)

    fun getCropAndJobStatusData(action: Int, userId: String, isEncrypt: Boolean, listener: ConnectListener) =
        getResultHttpData(action, { service.cropAndJobStatus(query(action, isEncrypt, "userId" to userId)) }, listener)

    fun getJobDataList(
        action: Int, searchData: SearchData, pageIndex: Int, pageSize: Int, userData: UserData?,
        isEncrypt: Boolean, listener: ConnectListener
    ) = getResultHttpData(action, {
        // The search object travels as JSON text in searchData and the page index as page. The
        // latitude and longitude pair is appended only when the location listener returns a
        // position.
        service.jobDataList(query(action, isEncrypt, "searchData" to searchData.toJSONObject(), "page" to pageIndex,
            "pageSize" to pageSize, "userId" to userData?.userID, *location()))
    }, listener)

    /** Like getJobDataList, with the search given as a parameter map */
    fun getJobDataListNew(
        action: Int, userInputMap: Map<String, Any>, pageIndex: Int, pageSize: Int,
        isEncrypt: Boolean, listener: ConnectListener
    ) = getResultHttpData(action, {
        // Unlike getJobDataList, no userId is sent. The map becomes a JSONObject and then its
        // text, and the position is added the same way.
        service.jobDataList(query(action, isEncrypt, "searchData" to JSONObject(userInputMap), "page" to pageIndex,
            "pageSize" to pageSize, *location()))
    }, listener)

    fun getTopKeywordData(action: Int, isEncrypt: Boolean, listener: ConnectListener) =
        getResultHttpData(action, { service.topKeyword(query(action, isEncrypt)) }, listener)

    fun getResumeEducationData(action: Int, resumeGuid: String, userData: UserData?, isEncrypt: Boolean, listener: ConnectListener) =
        getResultHttpData(action, { service.resumeEducation(query(action, isEncrypt, *resumeFields(resumeGuid, userData))) }, listener)

    fun getResumeJobConditionsData(action: Int, resumeGuid: String, userData: UserData?, isEncrypt: Boolean, listener: ConnectListener) =
        getResultHttpData(action, { service.resumeJobConditions(query(action, isEncrypt, *resumeFields(resumeGuid, userData))) }, listener)

    /** A null listener sends without waiting for the answer */
    fun sendResumeEducationData(action: Int, educationData: EducationData?, resumeGuid: String, userData: UserData?, listener: ConnectListener?) =
        getResultHttpData(action, {
            // The whole education object goes as one JSON string in data, next to the resume
            // fields. Saves always take the encrypted query.
            service.sendResumeEducation(query(action, true, "data" to Gson().toJson(educationData), *resumeFields(resumeGuid, userData)))
        }, listener ?: ConnectListener { })

    fun sendResumeJobConditionsData(action: Int, conditionsData: JobConditionsData?, resumeGuid: String, userData: UserData?, listener: ConnectListener) =
        getResultHttpData(action, {
            // Gson skips transient fields, so the onValueUpdated hook of JobConditionsData stays
            // out and only the condition fields reach the JSON.
            service.sendResumeJobConditions(query(action, true, "data" to Gson().toJson(conditionsData), *resumeFields(resumeGuid, userData)))
        }, listener)

    companion object {
        // Created on the first getInstance. lazy's default synchronization gives every thread the
        // same instance.
        private val apiManager by lazy { ApiManager() }
        // Shared by all calls and read at each job search. Until it is set, or while it returns
        // null, searches go without a position.
        private var locationListener: LocationListener? = null

        @JvmStatic
        fun getInstance(): ApiManager = apiManager

        /** The legacy calls report through RetrofitExtension, which reads this listener */
        @JvmStatic
        fun setFirebaseApiEventListener(listener: FirebaseApiEventListener) {
            // Stored on RetrofitApiManager, not in this class, and each call replaces the previous
            // listener.
            RetrofitApiManager.firebaseApiEventListener = listener
        }

        @JvmStatic
        fun setLocationListener(listener: LocationListener) {
            locationListener = listener
        }
    }
}
