/*
 * Declares the Retrofit endpoints of the V6 web API, relative to the base URL the client is built
 * with. Each method is a suspend call returning Response<T>, so an HTTP error arrives as an
 * unsuccessful Response while a network failure throws. @HeaderMap parameters add each map entry
 * as a header, in practice the Authorization map from ApiHeadersProvider; every mobileService2024
 * call here takes no headers. @JvmSuppressWildcards keeps Kotlin from emitting wildcard generics
 * in these signatures, so Retrofit can read the Map parameter types. sendGetJson alone takes an
 * absolute @Url, which replaces the base URL, with @QueryMap entries appended as query parameters.
 */
package com.lorderel.newapi.core

import com.lorderel.api.data.JobData.JobListData
import com.lorderel.api.data.JobData.MemberInfoData
import com.lorderel.api.data.JobData.ResponseInfoData
import com.lorderel.api.data.JobData.ResumeListData
import com.lorderel.api.data.JobData.UnderAgeInfoData
import com.lorderel.api.data.JobData.UserBlockTradeListData
import com.lorderel.api.data.JobData.UserBlockTradeUpdate
import com.lorderel.api.data.JobData.UserInfoData
import com.lorderel.api.data.JobData.UserInfoListData
import com.lorderel.api.data.JobData.WorkExperienceData
import com.lorderel.api.data.JobPost.SearchCompanyItemType
import com.lorderel.api.data.JobPost.SearchItemArray
import com.lorderel.api.data.JobPost.WorkDetailInfo
import com.lorderel.api.data.body.GetMemberInfoBody
import com.lorderel.newapi.model.*
import okhttp3.MultipartBody
import okhttp3.RequestBody
import com.lorderel.api.data.JobPost.BaseOptionType
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

/**
 * V6 web API. Paths name their family (apiEx, mobileNetCoreApi, mobileService2024, as in ApiAction);
 * calls with headers send the accessToken (apiEx) or ncAccessToken (mobileNetCoreApi).
 */
@JvmSuppressWildcards
interface ApiService {

    @POST("apiEx/ad/banner")
    suspend fun adBanner(@Body body: OtherAdBannerBody): Response<OtherAdBannerResponse>

    @POST("mobileService2024/ad/log")
    suspend fun addAdLog(@Body body: AddAdLogBody): Response<AddAdLogResponse>

    /**
     * The log endpoints take a typed body that the Retrofit converter serializes.
     * ApiRepository.addApiLogForLevel3 and addExceptionLog are the callers shown.
     */
    @POST("mobileService2024/log/apiLevel3")
    suspend fun addAPILogLevel3Above(@Body body: AddApiLogLevel3Body): Response<AddApiLogLevel3Response>

    @POST("mobileService2024/log/exception")
    suspend fun addExceptionLog(@Body body: AddExceptionLogBody): Response<AddExceptionLogResponse>

    @POST("apiEx/job/applyMultiple")
    suspend fun applyMultiple(@HeaderMap headers: Map<String, String>, @Body body: ApplyMultipleBody): Response<ApplyMultipleResponse>

    @POST("apiEx/search/changeCondition")
    suspend fun changeCondition(@Body body: ChangeConditionBody): Response<ChangeConditionResponse>

    @POST("apiEx/chat/messagesEdit")
    suspend fun chatMessagesEdit(@HeaderMap headers: Map<String, String>, @Body body: ChatMessagesEditBody): Response<ChatMessagesEditResponse>

    @POST("mobileNetCoreApi/resume/name")
    suspend fun resumeName(@HeaderMap headers: Map<String, String>, @Body requestData: ResumeNameBody): Response<ResumeNameResponse>

    @POST("apiEx/ai/autobiography/create")
    suspend fun createGptAutobiography(@HeaderMap headers: Map<String, String>, @Body requestData: UserAiBody): Response<GptAutobiographyResponse>

    /**
     * Takes a prebuilt RequestBody instead of a typed body, so Retrofit sends the bytes unchanged.
     * ApiRepository.createRequestBodyFromJsonObject builds one from a JSONObject, such as the one
     * SearchData.toJSONObject gives.
     */
    @POST("apiEx/search/enterResult")
    suspend fun enterSearchResult(@HeaderMap headers: Map<String, String>, @Body body: RequestBody): Response<EnterSearchResultResponse>

    /**
     * Also takes a raw RequestBody and sends no headers, so the JSON criteria go out unchanged
     * without a token. The answer parses to JobListData.
     */
    @POST("apiEx/job/find")
    suspend fun findJob(@Body body: RequestBody): Response<JobListData>

    @POST("apiEx/ai/autobiography/template")
    suspend fun getAutobiographyTemplate(@HeaderMap headers: Map<String, String>, @Body body: UserAiBody): Response<AutobiographyTemplateResponse>

    /**
     * The V5-suffixed methods reach the same feature under mobileNetCoreApi with their own body
     * and response types. A change to one family's JSON therefore leaves the apiEx method
     * untouched.
     */
    @POST("mobileNetCoreApi/ai/autobiography/template")
    suspend fun getAutobiographyTemplateV5(@HeaderMap headers: Map<String, String>, @Body body: ResumeAiBody): Response<AutobiographyTemplateResponseV5>

    @POST("apiEx/company/detail")
    suspend fun getCompanyDetail(@Body body: GetCompanyDetailBody): Response<GetCompanyDetailResponse>

    /**
     * The answer parses to SearchCompanyItemType, the filter options keyed by filter name.
     */
    @POST("apiEx/search/findItem")
    suspend fun getFindItemJson(@Body body: FindItemInfoBody): Response<SearchCompanyItemType>

    @POST("apiEx/ai/autobiography/list")
    suspend fun getGptAutobiographyList(@HeaderMap headers: Map<String, String>, @Body body: UserAiBody): Response<GptAutobiographyResponse>

    @POST("mobileNetCoreApi/ai/autobiography/list")
    suspend fun getGptAutobiographyListV5(@HeaderMap headers: Map<String, String>, @Body body: GptAutobiographyListBody): Response<GptAutobiographyResponseV5>

    @POST("apiEx/member/headerLogin")
    suspend fun getHeaderLogin(@HeaderMap headers: Map<String, String>, @Body body: PageHeaderInfoBody): Response<HeaderLogin>

    /**
     * kind is a flag set, so several parts can be asked for in one call by combining their bits.
     */
    @POST("apiEx/member/info")
    suspend fun getMemberInfo(@HeaderMap headers: Map<String, String>, @Body body: GetMemberInfoBody): Response<MemberInfoData>

    @POST("apiEx/chat/organHideList")
    suspend fun getChatOrganHideList(@HeaderMap headers: Map<String, String>, @Body body: GetChatOrganHideListBody): Response<GetChatOrganHideListResponse>

    @POST("apiEx/job/positionDetail")
    suspend fun getPositionDetail(@Body body: GetPositionDetailBody): Response<GetPositionDetailResponse>

    @POST("mobileNetCoreApi/resume/upload/list")
    suspend fun getResumeUploadList(@HeaderMap headers: Map<String, String>, @Body body: GetResumeUploadListBody): Response<GetResumeUploadListResponse>

    @POST("mobileNetCoreApi/resume/selfImprovements")
    suspend fun getSelfImprovements(@HeaderMap headers: Map<String, String>, @Body body: GetSelfImprovementsBody): Response<GetSelfImprovementsResponse>

    /**
     * A GET has no body, so apart from the path the headers are the whole request.
     */
    @GET("apiEx/member/underageInfo")
    suspend fun getUnderageInfo(@HeaderMap headers: Map<String, String>): Response<UnderAgeInfoData>

    @POST("apiEx/member/blockTrade/list")
    suspend fun getUserBlockTradeList(@HeaderMap headers: Map<String, String>, @Body body: UserBlockTradeBody): Response<UserBlockTradeListData>

    @POST("apiEx/member/userInfo")
    suspend fun getUserInfo(@HeaderMap headers: Map<String, String>, @Body body: UserInfoBody): Response<UserInfoData>

    @POST("apiEx/member/userInfoList")
    suspend fun getUserInfoList(@HeaderMap headers: Map<String, String>, @Body body: UserInfoListBody): Response<UserInfoListData>

    @POST("mobileNetCoreApi/resume/list")
    suspend fun getUserResumeList(@HeaderMap headers: Map<String, String>, @Body body: UserResumeListBody): Response<ResumeListData>

    @POST("mobileNetCoreApi/resume/upload/hide")
    suspend fun hideResumeUploaded(@HeaderMap headers: Map<String, String>, @Body body: HideResumeUploadedBody): Response<HideResumeUploadedResponse>

    @POST("mobileNetCoreApi/resume/upload/link")
    suspend fun linkResumePdf(@HeaderMap headers: Map<String, String>, @Body body: LinkResumePdfBody): Response<LinkResumePdfResponse>

    /**
     * Runs with only its body; ApiRepository.login passes a NewLoginBody and no token.
     */
    @POST("apiEx/member/login")
    suspend fun login(@Body body: NewLoginBody): Response<NewLoginResponse>

    @POST("mobileNetCoreApi/resume/workExperience/modify")
    suspend fun modifyWorkExperience(@HeaderMap headers: Map<String, String>, @Body body: ModifyWorkExperienceBody): Response<ModifyWorkExperienceResponse>

    /**
     * The notLogin calls send no headers. ApiRepository.notLoginUploadResumePdf takes a device id
     * and an import source instead of a token.
     */
    @POST("mobileNetCoreApi/resume/upload/pdfList")
    suspend fun notLoginGetResumePdfList(@Body body: NotLoginGetResumePdfListBody): Response<NotLoginGetResumePdfListResponse>

    @Multipart
    @POST("mobileNetCoreApi/resume/upload/pdf")
    suspend fun notLoginUploadResumePdf(@PartMap paramData: Map<String, RequestBody>, @Part filePart: MultipartBody.Part): Response<NotLoginUploadResumePDFResponse>

    /**
     * Answers with the shared ResponseInfoData, so ResultHttpData.isSuccess also checks its
     * status.
     */
    @POST("apiEx/nps/send")
    suspend fun npsSend(@HeaderMap headers: Map<String, String>, @Body body: NpsSendBody): Response<ResponseInfoData>

    @POST("apiEx/ai/autobiography/read")
    suspend fun readGptAutobiography(@HeaderMap headers: Map<String, String>, @Body body: ReadGptAutobiographyBody): Response<ReadGptAutobiographyResponse>

    /**
     * Uses the same body and response types as the apiEx version; only the path and the token
     * family differ.
     */
    @POST("mobileNetCoreApi/ai/autobiography/read")
    suspend fun readGptAutobiographyV5(@HeaderMap headers: Map<String, String>, @Body body: ReadGptAutobiographyBody): Response<ReadGptAutobiographyResponse>

    @POST("mobileNetCoreApi/resume/sync")
    suspend fun resumeSync(@HeaderMap headers: Map<String, String>, @Body body: ResumeSyncBody): Response<ResumeSyncResponse>

    @GET("mobileNetCoreApi/resume/searchCondition")
    suspend fun searchCondition(@HeaderMap headers: Map<String, String>): Response<SearchConditionResponse>

    @POST("mobileService2024/log/searchResults")
    suspend fun searchResultsLog(@Body body: SearchResultsLogBody): Response<SearchResultsLogResponse>

    /** url is absolute (ApiConfig.PARAM_API_URL + the action's file) */
    @GET
    suspend fun sendGetJson(@Url url: String, @QueryMap params: Map<String, String>): Response<SearchItemArray>

    @POST("apiEx/member/blockTrade/update")
    suspend fun setUserBlockTradeUpdate(@HeaderMap headers: Map<String, String>, @Body body: UserBlockTradeUpdateBody): Response<UserBlockTradeUpdate>

    @POST("mobileNetCoreApi/resume/workExperience/total")
    suspend fun totalWorkExperience(@HeaderMap headers: Map<String, String>, @Body body: TotalWorkExperienceBody): Response<TotalWorkExperienceResponse>

    @POST("mobileNetCoreApi/applicationBox/list")
    suspend fun userDeliverJobList(@HeaderMap headers: Map<String, String>, @Body model: UserDeliverJobListBody): Response<UserDeliverJobListResponse>

    /** body: {"jobId": Int} */
    @POST("mobileNetCoreApi/applicationBox/add")
    suspend fun userDeliverJobAdd(@HeaderMap headers: Map<String, String>, @Body body: Map<String, Int>): Response<UserDeliverJobAddResponse>

    /** body: {"keyword": String}; the job categories the keyword points to */
    @POST("mobileService2024/job/predictCategory")
    suspend fun predictJobCategory(@Body body: Map<String, String>): Response<List<BaseOptionType>>

    /** body: {"jobId": Int} */
    @POST("mobileNetCoreApi/applicationBox/delete")
    suspend fun userDeliverJobDelete(@HeaderMap headers: Map<String, String>, @Body body: Map<String, Int>): Response<UserDeliverJobDeleteResponse>

    /**
     * resumeOid goes in the query string. ApiRepository.getCorpList records it so that
     * editCorpItem sends the same value, together with isDelete as "true" or "false" in the query
     * next to the item body. The answer parses to WorkExperienceData.
     */
    @GET("mobileService2024/resume/corpList")
    suspend fun getCorpList(@Query("resumeOid") resumeOid: String): Response<WorkExperienceData>

    /** isDelete: remove the item instead of adding or updating it */
    @POST("mobileService2024/resume/corpItem")
    suspend fun editCorpItem(
        @Query("resumeOid") resumeOid: String,
        @Query("isDelete") isDelete: Boolean,
        @Body item: WorkDetailInfo
    ): Response<ResponseInfoData>
}
