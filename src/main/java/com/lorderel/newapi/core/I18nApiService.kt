/*
 * Retrofit turns each suspend function into one call against the host whose Retrofit created the
 * service. @JvmSuppressWildcards keeps the Map<String, String> parameters free of Java wildcards,
 * so Retrofit accepts their types. GET calls take the common query map, such as
 * I18nApiRepository.i18nBaseMap, and POST calls send a Gson-written body. Each call returns a
 * Response, so callers can read the HTTP status before the parsed body.
 */
package com.lorderel.newapi.core

import com.lorderel.newapi.model.AIAssistantEvents
import com.lorderel.newapi.model.AIAssistantQuestions
import com.lorderel.newapi.model.CatchLogResponse
import com.lorderel.newapi.model.GetThemeResponse
import com.lorderel.newapi.model.LanguagePackBody
import com.lorderel.newapi.model.LanguagePackResponse
import com.lorderel.newapi.model.LatestJobLangVersionResponse
import com.lorderel.newapi.model.RecordCheckStatusBody
import com.lorderel.newapi.model.RecordCheckStatusResponse
import com.lorderel.newapi.model.RecordDetectInfoBody
import com.lorderel.newapi.model.RecordDetectInfoResponse
import com.lorderel.newapi.model.RecordFinishedBody
import com.lorderel.newapi.model.RecordFinishedResponse
import com.lorderel.newapi.model.RecordUploadResponse
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.QueryMap

/**
 * I18N API (main, test and upload hosts share it).
 */
@JvmSuppressWildcards
interface I18nApiService {

    /**
     * The answer is a JSON object whose values are question sets, and Gson builds one
     * AIAssistantQuestions for each key.
     */
    @GET("jobapp/elfQuestions")
    suspend fun getElfQuestions(@QueryMap map: Map<String, String>): Response<Map<String, AIAssistantQuestions>>

    @GET("jobapp/events")
    suspend fun getEvents(@QueryMap map: Map<String, String>): Response<AIAssistantEvents>

    @GET("jobapp/lang/latestVersion")
    suspend fun getLatestJobLangVersion(@QueryMap map: Map<String, String>): Response<LatestJobLangVersionResponse>

    @GET("jobapp/theme")
    suspend fun getTheme(@QueryMap map: Map<String, String>): Response<GetThemeResponse>

    /**
     * The map is sent form-encoded as name=value fields in the request body, not in the query as
     * the GET calls above send theirs.
     */
    @FormUrlEncoded
    @POST("jobapp/catchLog")
    suspend fun catchLog(@FieldMap map: Map<String, String>): Response<CatchLogResponse>

    /**
     * The body is written as JSON by the Gson converter of the Retrofit that built the service.
     */
    @POST("jobapp/lang/pack")
    suspend fun getJobLang(@Body body: LanguagePackBody): Response<LanguagePackResponse>

    @POST("jobapp/record/checkStatus")
    suspend fun recordCheckStatus(@Body body: RecordCheckStatusBody): Response<RecordCheckStatusResponse>

    @POST("jobapp/record/detectInfo")
    suspend fun recordDetectInfo(@Body body: RecordDetectInfoBody): Response<RecordDetectInfoResponse>

    @POST("jobapp/record/finished")
    suspend fun recordFinished(@Body body: RecordFinishedBody): Response<RecordFinishedResponse>

    /**
     * agent, platform and token are sent as named text parts. voice has no part name, so the
     * MultipartBody.Part passed in must carry its own name and file data.
     */
    @Multipart
    @POST("jobapp/record/upload")
    suspend fun recordUpload(
        @Part("agent") agent: RequestBody,
        @Part("platform") platform: RequestBody,
        @Part("token") token: RequestBody,
        @Part voice: MultipartBody.Part
    ): Response<RecordUploadResponse>
}
