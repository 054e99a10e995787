/*
 * Runs the V6 API calls. Every member gives getResultHttpData its ApiAction and a block that makes
 * the request. It then either returns the ResultHttpData or hands it to a ConnectListener through
 * deliver on the main thread. Calls that need a signed-in user build their Authorization header
 * per call with ApiHeadersProvider. The one piece of state is corpResumeOid, written by
 * getCorpList and read by editCorpItem, so a work-experience edit must follow a list call for the
 * same resume.
 */
package com.lorderel.newapi.core

import com.lorderel.api.data.ApiAction
import com.lorderel.api.data.JobPost.WorkDetailInfo
import com.lorderel.function.connect.ConnectListener
import com.lorderel.function.connect.ResultHttpData
import com.lorderel.newapi.element.AdBannerKind
import com.lorderel.newapi.element.ResumeImportFrom
import com.lorderel.newapi.element.UserDeliverJobListPageType
import com.lorderel.newapi.model.AddApiLogLevel3Body
import com.lorderel.newapi.model.AddExceptionLogBody
import com.lorderel.newapi.model.ChangeConditionBody
import com.lorderel.newapi.model.GetCompanyDetailBody
import com.lorderel.newapi.model.GetPositionDetailBody
import com.lorderel.newapi.model.NewLoginBody
import com.lorderel.newapi.model.ResumeNameBody
import com.lorderel.newapi.model.SearchResultsLogBody
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/** Hands a result to its listener on the main thread (listeners touch the UI). */
internal suspend fun ConnectListener.deliver(data: ResultHttpData) =
    withContext(Dispatchers.Main.immediate) { onResult(data) }

/**
 * The V6 web API: each member runs its call file through getResultHttpData with its action.
 */
class ApiRepository(val apiService: RetrofitApiManager.Companion) {

    /** resumeOid of the last getCorpList, the resume that editCorpItem changes */
    private var corpResumeOid = ""

    /**
     * Sends a JSONObject as a UTF-8 JSON body, for the endpoints that take a raw RequestBody, such
     * as findJob and enterSearchResult.
     */
    fun createRequestBodyFromJsonObject(json: JSONObject): RequestBody =
        json.toString().toRequestBody("application/json; charset=utf-8".toMediaType())

    /**
     * Listener members return only after the listener has run. Dispatchers.Main.immediate skips
     * the redispatch when the caller is already on the main thread.
     */
    suspend fun adBanner(kind: AdBannerKind, listener: ConnectListener) =
        listener.deliver(getResultHttpData(ApiAction.AD_BANNER) { adBannerCall(kind) })

    suspend fun addApiLogForLevel3(body: AddApiLogLevel3Body, listener: ConnectListener) =
        listener.deliver(getResultHttpData(ApiAction.ADD_API_LOG_LEVEL3) { addApiLogForLevel3Call(body) })

    /**
     * Members without a listener return the result on the caller's own dispatcher, so a caller
     * that updates the UI must switch to the main thread itself.
     */
    suspend fun addExceptionLog(body: AddExceptionLogBody): ResultHttpData =
        getResultHttpData(ApiAction.ADD_EXCEPTION_LOG) { addExceptionLogCall(body) }

    suspend fun changeCondition(body: ChangeConditionBody): ResultHttpData =
        getResultHttpData(ApiAction.CHANGE_CONDITION) { changeConditionCall(body) }

    suspend fun getCompanyDetail(body: GetCompanyDetailBody, listener: ConnectListener) =
        listener.deliver(getResultHttpData(ApiAction.GET_COMPANY_DETAIL) { GetCompanyDetailCall(this, body).execute() })

    suspend fun getPositionDetail(body: GetPositionDetailBody, listener: ConnectListener) =
        listener.deliver(getResultHttpData(ApiAction.GET_POSITION_DETAIL) { getPositionDetailData(body) })

    suspend fun login(body: NewLoginBody, listener: ConnectListener) =
        listener.deliver(getResultHttpData(ApiAction.NEW_LOGIN) { loginData(body) })

    suspend fun notLoginUploadResumePdf(importFrom: ResumeImportFrom, deviceId: String, file: File, listener: ConnectListener) =
        listener.deliver(getResultHttpData(ApiAction.NOT_LOGIN_UPLOAD_RESUME_PDF) { notLoginUploadResumePdfData(file, importFrom, deviceId) })

    suspend fun searchResultsLog(body: SearchResultsLogBody, listener: ConnectListener) =
        listener.deliver(getResultHttpData(ApiAction.SEARCH_RESULTS_LOG) { searchResultsLogData(body) })

    suspend fun getCorpList(resumeOid: String): ResultHttpData {
        // Stored before the request, so even a failed list call makes editCorpItem target this
        // resume. When two resumes are listed in turn, the last one wins.
        corpResumeOid = resumeOid
        return getResultHttpData(ApiAction.GET_RESUME_WORK_EXPERIENCE) { apiService.retrofitService.getCorpList(resumeOid) }
    }

    /**
     * Sends the oid stored by the last getCorpList. If no getCorpList has run yet, it sends the
     * field's initial value.
     */
    suspend fun editCorpItem(item: WorkDetailInfo, isDelete: Boolean): ResultHttpData =
        getResultHttpData(ApiAction.SET_RESUME_WORK_EXPERIENCE) { apiService.retrofitService.editCorpItem(corpResumeOid, isDelete, item) }

    /** A new resume: the resumeName endpoint without a source resumeGuid */
    suspend fun createResume(accessToken: String, resumeName: String, listener: ConnectListener) =
        listener.deliver(getResultHttpData(ApiAction.RESUME_NAME) {
            apiService.retrofitService.resumeName(
                headers = ApiHeadersProvider().getAuthenticatedHeaders(accessToken),
                requestData = ResumeNameBody(resumeName = resumeName, resumeGuid = "")
            )
        })

    suspend fun hideResumeUploaded(token: String, importResumeGuid: String, listener: ConnectListener) =
        listener.deliver(getResultHttpData(ApiAction.HIDE_RESUME_UPLOADED) { hideResumeUploadedData(token, importResumeGuid) })

    suspend fun searchCondition(accessToken: String): ResultHttpData =
        getResultHttpData(ApiAction.SEARCH_CONDITION) { searchConditionData(accessToken) }

    /** For callers outside a coroutine; the listener runs on the main thread. */
    fun searchConditionForJava(accessToken: String, listener: ConnectListener) {
        // MainScope runs on the main dispatcher, so onResult is already on the main thread without
        // deliver. Each call makes its own scope that nothing cancels, so the request runs to its
        // end even if the caller is gone.
        MainScope().launch { listener.onResult(searchCondition(accessToken)) }
    }

    suspend fun userDeliverJobList(accessToken: String, pageType: UserDeliverJobListPageType): ResultHttpData =
        getResultHttpData(ApiAction.USER_DELIVER_JOB_LIST) { userDeliverJobListData(accessToken, pageType) }

    suspend fun userDeliverJobAdd(accessToken: String, jobId: Int, listener: ConnectListener) =
        listener.deliver(getResultHttpData(ApiAction.USER_DELIVER_JOB_ADD) {
            // The single-entry map becomes the JSON body the endpoint expects; jobId 42 sends
            // {"jobId":42}. The delete call below builds it the same way.
            apiService.retrofitService.userDeliverJobAdd(
                ApiHeadersProvider().getAuthenticatedHeaders(accessToken), mapOf("jobId" to jobId)
            )
        })

    /**
     * Sends no headers, only a one-entry map body holding the keyword, and returns the result
     * directly.
     */
    suspend fun predictJobCategory(keyword: String): ResultHttpData =
        getResultHttpData(ApiAction.PREDICT_JOB_CATEGORY) { apiService.retrofitService.predictJobCategory(mapOf("keyword" to keyword)) }

    suspend fun userDeliverJobDelete(accessToken: String, jobId: Int, listener: ConnectListener) =
        listener.deliver(getResultHttpData(ApiAction.USER_DELIVER_JOB_DELETE) {
            apiService.retrofitService.userDeliverJobDelete(
                ApiHeadersProvider().getAuthenticatedHeaders(accessToken), mapOf("jobId" to jobId)
            )
        })
}
