/*
 * Checks how the Retrofit wrappers turn answers, HTTP errors, bodiless successes and thrown
 * exceptions into ResultHttpData. The checks cover the V6 repository, the V5 repository and the
 * ApiManager callback path. Each suspend call runs through awaitMain, which idles the main looper
 * while answers arrive on other threads. The failure test stops the local server partway through,
 * so every call after LocalServer.stop() meets a refused connection instead of an answer.
 */
package com.lorderel.newapi.core

import com.google.gson.Gson
import com.lorderel.api.ApiManager
import com.lorderel.api.data.ApiAction
import com.lorderel.api.data.body.GetMemberInfoBody
import com.lorderel.function.connect.ConnectListener
import com.lorderel.function.connect.ResultHttpData
import com.lorderel.newapi.model.ChangeConditionBody
import com.lorderel.newapi.model.ChangeConditionResponse
import dorvovia.app1111.awaitMain
import dorvovia.app1111.startLocalServer
import dorvovia.app1111.waitUntil
import java.net.SocketTimeoutException
import kotlinx.coroutines.launch
import localserver.LocalServer
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Response

/** How RetrofitExtension turns answers and failures into ResultHttpData. */
@RunWith(RobolectricTestRunner::class)
class RetrofitExtensionTest {
    private val repo = ApiRepository(RetrofitApiManager)

    @Before
    fun setUp() {
        // A fresh server on a free port per test, so stopping it in one test leaves the next one
        // unaffected.
        startLocalServer()
    }

    @Test
    fun answersBecomeResultHttpData() {
        val body = ChangeConditionBody("""{"kw":"咖啡"}""")
        val ok = awaitMain { repo.changeCondition(body) }
        // Pairing the values makes one failed assertion show both the code and the action name.
        assertEquals(200 to "apiEx/changeCondition", ok.rtnCode to ok.actionName)
        assertTrue(ok.rtnData is ChangeConditionResponse)
        // A real round trip gives a small non-negative respTime, unlike the Long.MAX_VALUE that
        // timeouts carry below.
        assertTrue(ok.respTime in 0..10_000)
        // V6 calls are logged with their URL and body
        assertTrue(ok.apiInfo!!.apiUrl.startsWith("https://webapi.jobportal.example/apiEx/search/changeCondition"))
        assertEquals(Gson().toJson(body), ok.apiInfo!!.requestBody)
        // V5 calls without their encoded query, with the request decoded
        val v5 = awaitMain { V5ApiRepository(V5RetrofitApiManager).getRecommendKey("咖啡") }.apiInfo!!
        assertEquals("https://api.jobportal.example/mobile/keyword/recommend", v5.apiUrl)
        // Only the prefix is compared, so the value that follows ditto is left unchecked; the
        // keyword appears percent-encoded in the form body.
        assertTrue(v5.requestBody.startsWith("actionString=getRecommendKey&keyword=%E5%92%96%E5%95%A1&ditto="))
        // An HTTP error keeps its code, the error body and the body sent
        val denied = awaitMain { getResultHttpData(0) { repo.getMemberInfoData("none", 2) } }
        assertEquals(401, denied.rtnCode)
        assertTrue(denied.rtnData is ResponseBody)
        // On an HTTP error, errPage carries the Gson form of the body that was sent.
        assertEquals(Gson().toJson(GetMemberInfoBody(kind = 2)), denied.errPage)
        // A success without a body
        assertEquals(-3, Response.success<Any>(null).convertToResultHttpData(1).rtnCode)
    }

    @Test
    fun failuresBecomeResultHttpData() {
        // A timeout maps to -1 with respTime Long.MAX_VALUE, and apiUrl falls back to a path name
        // for the action.
        val timeout = awaitMain { getResultHttpData(ApiAction.SEARCH_CONDITION) { throw SocketTimeoutException() } }
        assertEquals(-1 to Long.MAX_VALUE, timeout.rtnCode to timeout.respTime)
        assertEquals("mobileNetCoreApi", timeout.apiInfo!!.apiUrl)
        // Any other exception maps to 0 and leaves apiInfo null.
        val other = awaitMain { getResultHttpData(ApiAction.SEARCH_CONDITION) { error("bad answer") } }
        assertEquals(0, other.rtnCode)
        assertNull(other.apiInfo)
        LocalServer.stop()
        val down = awaitMain { repo.changeCondition(ChangeConditionBody("{}")) }
        // A refused connection gives 0, with apiUrl reduced to the path prefix.
        assertEquals(0 to "apiEx", down.rtnCode to down.apiInfo!!.apiUrl)
        var legacy: ResultHttpData? = null
        // The callback path answers through ConnectListener rather than a suspend call, so the
        // test polls until the callback has set legacy.
        ApiManager.getInstance().getTopKeywordData(20103, true, ConnectListener { legacy = it })
        assertTrue(waitUntil { legacy != null })
        assertEquals(0 to Long.MAX_VALUE, legacy!!.rtnCode to legacy!!.respTime)
    }
}
