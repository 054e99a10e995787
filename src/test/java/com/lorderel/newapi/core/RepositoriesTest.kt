/*
 * Tests the API repositories against a local server that is started before each test, with a user
 * logged in so that access tokens are stored. Each test covers one group of repository calls, made
 * either in suspend form through getResultHttpData or in listener form through a
 * CompletableDeferred. Every result is awaited with awaitMain, checked for rtnCode 200 and cast to
 * the expected type. The expected messages, counts and lists are what the server computes from
 * each request and its fixture data, so an assert fails when a request is built or an answer
 * parsed differently. Some tests also read the server's recorded state to check what was sent.
 */
package com.lorderel.newapi.core

import com.lorderel.api.ApiManager
import com.lorderel.api.data.JobData.*
import com.lorderel.api.data.JobPost.BaseOptionType
import com.lorderel.api.data.JobPost.SearchItemArray
import com.lorderel.function.connect.AesEncryptMethod.AES_Encode
import com.lorderel.function.connect.ConnectListener
import com.lorderel.function.connect.ResultHttpData
import com.lorderel.newapi.element.AdBannerKind
import com.lorderel.newapi.element.AddAdLogType
import com.lorderel.newapi.element.ResumeSyncFieldType.EDUCATION
import com.lorderel.newapi.model.*
import dorvovia.app1111.awaitMain
import dorvovia.app1111.extension.accessToken
import dorvovia.app1111.extension.ncAccessToken
import dorvovia.app1111.logIn
import dorvovia.app1111.prefs.UserPreference
import dorvovia.app1111.startLocalServer
import java.io.File
import kotlinx.coroutines.CompletableDeferred
import localserver.LocalServer
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.Response

/** One test per group of public calls: each answer, computed by the server from the request, as rtnData of its type. */
@RunWith(RobolectricTestRunner::class)
class RepositoriesTest {
    /**
     * JUnit creates a new test instance for each test, so these are created anew each time.
     */
    private val repo = ApiRepository(RetrofitApiManager)
    private val v5 = V5ApiRepository(V5RetrofitApiManager)
    private val i18n = I18nApiRepository(I18nRetrofitApiManager)
    /**
     * Set in setUp from the user that logIn stored.
     */
    private lateinit var user: UserData
    /**
     * The logged-in user's two tokens; the !! fails the test at once if none was stored.
     */
    private val ex get() = user.accessToken!!
    private val nc get() = user.ncAccessToken!!

    @Before
    fun setUp() {
        // The server starts before logging in, and the user is read only after logIn.
        startLocalServer()
        logIn(RuntimeEnvironment.getApplication())
        user = UserPreference.getUserData()!!
    }

    /**
     * The reified cast checks only the outer class, so for types such as List<KeywordData> the
     * elements are not checked here.
     */
    private inline fun <reified T> ok(r: ResultHttpData): T {
        assertEquals(200, r.rtnCode)
        return r.rtnData as T
    }

    /** A call as the repositories run it, through getResultHttpData. */
    private inline fun <reified T> call(noinline c: suspend () -> Response<out Any>): T = ok(awaitMain { getResultHttpData(0, apiCall = c) })

    /** A listener-form call's result. */
    private inline fun <reified T> listen(crossinline start: suspend (ConnectListener) -> Unit): T = ok(awaitMain {
        // The listener completes the deferred with its result, and await suspends until that
        // happens.
        CompletableDeferred<ResultHttpData>().also { d -> start(ConnectListener { d.complete(it) }) }.await()
    })

    @Test
    fun account() {
        val login = listen<NewLoginResponse> { repo.login(NewLoginBody(AES_Encode("0987654321"), AES_Encode("pass5678")), it) }
        assertTrue(login.data!!.isLoginSuccess)
        assertEquals("1000002", login.data!!.talentNo)
        // Only the password differs from the call above, so the error message comes from the wrong
        // password.
        val bad = listen<NewLoginResponse> { repo.login(NewLoginBody(AES_Encode("0987654321"), AES_Encode("x")), it) }
        assertEquals("帳號或密碼錯誤", bad.message)
        assertEquals("王小明", call<MemberInfoData> { repo.getMemberInfoData(ex, 1) }.message)
        assertEquals(0, call<UnderAgeInfoData> { repo.getUnderageInfoData(ex) }.status)
        // The server counts the two comma-separated trade codes in its message.
        assertEquals("已封鎖 2 個產業", call<UserBlockTradeUpdate> { repo.setUserBlockTradeUpdateData(1, "3100,3500", ex) }.message)
        assertEquals(listOf("教育業"), call<UserBlockTradeListData> { repo.getUserBlockTradeListData(2, 1, ex) }.data!!.map { it.name })
    }

    @Test
    fun resume() {
        // The next calls of this test use the new resume's guid.
        val guid = listen<ResumeNameResponse> { repo.createResume(nc, "新履歷", it) }.data.resumeGuid
        assertEquals("履歷已複製", call<ResumeNameResponse> { repo.copyResumeCall(nc, "複本", "R-1000001-1") }.message)
        assertEquals(1, call<TotalWorkExperienceResponse> { repo.totalWorkExperienceData(nc, guid, 3) }.status)
        assertEquals("已同步 1 份履歷", call<ResumeSyncResponse> { repo.resumeSyncData(nc, "R-1000001-1", listOf(guid), listOf(EDUCATION)) }.message)
        val list = call<ResumeListData> { repo.getUserResumeListData(nc) }.resumeList!!
        // The fixture resume, the new one and the copy, in creation order.
        assertEquals(listOf("我的履歷", "新履歷", "複本"), list.map { it.resumeName })
        // The finished flag of each step of the new resume, in step order.
        assertEquals(listOf(true, true, false, true), list.first { it.resumeGuid == guid }.resumeStep.map { it.isFinished })
        assertEquals(listOf("咖啡師"), ok<SearchConditionResponse>(awaitMain { repo.searchCondition(nc) }).data!!.dutyN)
    }

    @Test
    fun gptAutobiography() {
        assertEquals("自傳已產生", call<GptAutobiographyResponse> { repo.createGptAutobiographyCall(ex, "1000001") }.message)
        assertEquals(1, call<AutobiographyTemplateResponse> { GetAutobiographyTemplateCall(repo, ex, "1000001").execute() }.status)
        assertEquals(1, call<GptAutobiographyResponse> { GetGptAutobiographyListCall(repo, ex, "1000001").execute() }.status)
        // Ids the server stored for the user's autobiographies. Below, "x" is added as an unknown
        // id, and only the known one counts as read.
        val ids = LocalServer.autobiographies.getValue("1000001").map { it.get("id").asString }
        assertEquals("已讀 1 篇", call<ReadGptAutobiographyResponse> { repo.readGptAutobiographyData(ex, ids + "x") }.message)
        assertEquals(1, call<AutobiographyTemplateResponseV5> { GetAutobiographyTemplateV5Call(repo, nc, "R-1000001-1").execute() }.status)
        // An unknown resume guid gives an error message in the same response type.
        assertEquals("找不到履歷", call<AutobiographyTemplateResponseV5> { GetAutobiographyTemplateV5Call(repo, nc, "R-0").execute() }.message)
        assertEquals(1, call<GptAutobiographyResponseV5> { GetGptAutobiographyListV5Call(repo, nc, "R-1000001-1").execute() }.status)
        assertEquals("已讀 1 篇", call<ReadGptAutobiographyResponse> { repo.readGptAutobiographyV5Data(nc, ids) }.message)
    }

    @Test
    fun jobsAndSearch() {
        val body = repo.createRequestBodyFromJsonObject(JSONObject(mapOf("kw" to "咖啡", "page" to 1)))
        val found = call<JobListData> { FindJobCall(repo, body).execute() }
        assertEquals(listOf("10001", "10002"), found.jobList.map { it.positionID })
        // Only the first entry of the change-condition answer is checked: its current count and
        // the count of its first condition.
        val change = ok<ChangeConditionResponse>(awaitMain { repo.changeCondition(ChangeConditionBody("""{"kw":"咖啡","area":"1002"}""")) }).data!![0]
        assertEquals(1, change.currentCount)
        assertEquals(4, change.conditions!![0].count)
        // No position with id 1 exists on the server.
        assertEquals("職缺不存在", call<GetPositionDetailResponse> { repo.getPositionDetailData(GetPositionDetailBody(1)) }.message)
        assertEquals(1, call<GetCompanyDetailResponse> { GetCompanyDetailCall(repo, GetCompanyDetailBody("雲端科技")).execute() }.status)
        assertTrue(call<SearchItemArray> { repo.sendGetJsonData(50001) }.any { it.nameA == "台北市大安區" })
        val banners = listen<OtherAdBannerResponse> { repo.adBanner(AdBannerKind.HOME_PAGE_PART, it) }
        assertEquals(listOf(801, 802), banners.data!![0].dataList!!.map { it.adId })
    }

    @Test
    fun logs() {
        assertEquals("已記錄 2 筆廣告", call<AddAdLogResponse> { repo.addAdLogCall(listOf(801, 802), AddAdLogType.CLICK) }.message)
        // The call with no content and score 11 gets status 0, while the one with content and
        // score 9 gets status 1.
        assertEquals(0, call<ResponseInfoData> { repo.npsSendData(null, 1, 11, ex) }.status)
        assertEquals(1, call<ResponseInfoData> { repo.npsSendData("好用", 1, 9, ex) }.status)
        // The first two logged bodies are the ad log and the NPS call, in order; the destructuring
        // throws if fewer than two were logged.
        val (ad, nps) = LocalServer.logs.map { it.getAsJsonObject("body") }
        assertEquals("[801,802]", ad.get("ids").toString())
        // CLICK goes out as type 2.
        assertEquals(2, ad.get("type").asInt)
        assertEquals("好用", nps.get("content").asString)
    }

    @Test
    fun i18n() {
        assertEquals("12", ok<LatestJobLangVersionResponse>(awaitMain { i18n.getLatestJobLangVersion() }).langJobVersion)
        assertEquals("已儲存", ok<LanguagePackResponse>(awaitMain { i18n.getJobLang("zh-TW") }).data!!["g_saveSuccessfully"])
        // An unknown language code gives rtnCode 404, so ok is not used for this call.
        assertEquals(404, awaitMain { i18n.getJobLang("xx") }.rtnCode)
        val questions = listen<Map<String, AIAssistantQuestions>> { i18n.getElfQuestions(it) }
        assertEquals("有什麼想問的嗎？", questions.values.single().defaultTipText)
    }

    @Test
    fun voiceRecord() {
        // Writes 64 bytes, 0 to 63, as the upload content; only the status is checked.
        val file = File.createTempFile("voice", ".mp3").apply { writeBytes(ByteArray(64) { it.toByte() }) }
        assertEquals(1, call<RecordUploadResponse> { RecordUploadCall(file, i18n, "u-1").upload() }.status)
        assertEquals(1, call<RecordFinishedResponse> { i18n.requestRecordFinished(RecordFinishedBody("finished", "u-1")) }.status)
        assertEquals(1, call<RecordCheckStatusResponse> { i18n.requestRecordCheckStatus("u-1") }.status)
        // An id other than the uploaded one is unknown to the server.
        assertEquals("找不到錄音", call<RecordCheckStatusResponse> { i18n.requestRecordCheckStatus("u-2") }.message)
        val info = ok<RecordDetectInfoResponse>(awaitMain { i18n.recordDetectInfo(1000001) }).data!!
        assertEquals("王小明" to "咖啡師", info.name to info.duty)
    }

    @Test
    fun v5ActionfunRoundTrip() {
        val keys = ok<List<KeywordData>>(awaitMain { v5.getRecommendKey("咖啡") }).map { it.keyword }
        assertEquals(listOf("咖啡店兼職服務生", "咖啡師（週末）", "咖啡師"), keys)
        // The refreshed salt is 32 characters long.
        assertEquals(32, call<RefreshSaltData> { v5.requestRefreshResult("1000001") }.salt.length)
        assertEquals("履歷已關閉", call<BaseResumeResult> { v5.requestOpenResume(user, false, "R-1000001-1") }.message)
        val work = call<WorkExperienceData> { v5.requestWorkExperienceInfo(user, "R-1000001-1") }
        assertEquals("1~3年" to "晨光咖啡", work.experienceN to work.detailCorpList[0].corp_organ)
        assertEquals(listOf("中文打字", "Excel", "英文會話"), call<List<BaseOptionType>> { v5.requestWorkAbilityList() }.map { it.name })
        assertTrue(ok<AppSettingResponse>(awaitMain { v5.getAppSetting(com.lorderel.newapi.element.AppSettingId.TEST_ACCOUNT) }).result!!.contains("0987654321"))
    }

    @Test
    fun legacyApiManager() {
        val api = ApiManager.getInstance()
        val search = SearchData().apply { keyword = "外送" }
        assertEquals(listOf("10020", "10021"), listen<JobListData> { api.getJobDataList(20003, search, 1, 20, user, true, it) }.jobList.map { it.positionID })
        assertEquals(listOf("10001", "10015"), listen<CropAndJobStatusData> { api.getCropAndJobStatusData(20025, user.userID, true, it) }.collectJobList)
        val education = listen<EducationData> { api.getResumeEducationData(20067, "R-1000001-1", user, true, it) }
        assertEquals("國立台灣大學", education.detailEducation[0].school)
        // With the school cleared, the save returns the server's validation message, which shows
        // that the edited data was sent.
        education.detailEducation[0].school = ""
        assertEquals("請填寫學校名稱", listen<ResumeStatusResult> { api.sendResumeEducationData(20068, education, "R-1000001-1", user, it) }.message)
    }
}
