/*
 * Checks the log senders that report to the server. They cover slow calls when the remote setting
 * switches them on, API exceptions with the session id and public IP, shown search results, and
 * the test accounts read from the app settings. Each check reads the bodies the local server
 * recorded at one path. setUp builds MainActivity, because the helpers are called on it or with it
 * as the context.
 */
package dorvovia.app1111.helper

import android.os.Build
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.lorderel.api.data.JobData.SearchData
import com.lorderel.newapi.core.ApiRepository
import com.lorderel.newapi.core.RetrofitApiManager
import com.lorderel.newapi.model.ChangeConditionBody
import dorvovia.app1111.MainActivity
import dorvovia.app1111.RemoteConfig.AppConfigClient
import dorvovia.app1111.awaitMain
import dorvovia.app1111.core_lib.helper.PreferenceHelper.RecordDataType
import dorvovia.app1111.helper.ApiLogHelper.checkApiTimestamp
import dorvovia.app1111.logIn
import dorvovia.app1111.startLocalServer
import dorvovia.app1111.view.Search.SearchList.vacanciesResult.JobSearchResultFragment
import dorvovia.app1111.waitUntil
import localserver.LocalServer
import localserver.o
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ApiHelpersTest {
    private lateinit var main: MainActivity
    private val repo = ApiRepository(RetrofitApiManager)

    @Before
    fun setUp() {
        startLocalServer()
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /** The bodies of the logs the server received at [path], once one came. */
    private fun logs(path: String): List<JsonObject> {
        // A function, so each call reads the server's log list afresh.
        val found = { LocalServer.logs.filter { it.get("path").asString == path }.map { it.getAsJsonObject("body") } }
        // Waits at most the default ten seconds; the result is read again after the wait, so it
        // may still be empty.
        waitUntil { found().isNotEmpty() }
        return found()
    }

    /**
     * Null for a missing field as well as for a JSON null.
     */
    private fun JsonObject.s(name: String) = get(name)?.takeIf { !it.isJsonNull }?.asString

    @Test
    fun slowCallsAreLoggedFromOneToThreeSecondsWhenSwitchedOn() {
        val body = ChangeConditionBody("""{"kw":"咖啡","area":"1002"}""")
        val call = awaitMain { repo.changeCondition(body) }
        AppConfigClient.update("105", emptySet())
        // With only the first setting, this 1500 ms call sends no log.
        main.checkApiTimestamp(1500, call.apiInfo)
        AppConfigClient.update("105,106", emptySet())
        // single() below requires exactly one of these three calls to send a log.
        listOf(999L, 3000L, 1000L).forEach { main.checkApiTimestamp(it, call.apiInfo) }
        // Always false, so this idles for 1.5 seconds and lets any extra log arrive before
        // single() counts them.
        waitUntil(1500) { false }
        val sent = logs("mobileService2024/log/apiLevel3").single()
        assertTrue(sent.s("apiUrl")!!.startsWith("https://webapi.jobportal.example/apiEx/search/changeCondition"))
        // The log carries the same start timestamp as the call's apiInfo.
        assertEquals(call.apiInfo!!.startTimeStamp, sent.s("startTimeStamp"))
        assertEquals(Gson().toJson(body), sent.s("requestBody"))
        assertEquals("Android ${Build.MODEL}", sent.s("deviceName"))
    }

    @Test
    fun apiExceptionsAreLoggedWithTheSessionAndPublicIp() {
        // An unknown token makes the server answer 401, giving a real failed call to report.
        val failed = awaitMain { repo.searchCondition("no-such-token") }
        assertEquals(401, failed.rtnCode)
        ApiExceptionLogHelper.sendApiExceptionLog(main, failed.actionName, failed.rtnCode.toString(), "搜尋條件", failed.apiInfo?.apiUrl)
        val sent = logs("mobileService2024/log/exception").single()
        assertEquals(ApiExceptionLogHelper.getUUID(), sent.s("debug"))
        // errKey joins the action name with its code, the OS release, the app version and the IP
        // the server reported.
        assertEquals("actionName=mobileNetCoreApi/searchCondition(401) os=android_${Build.VERSION.RELEASE} app=5.9.21.19 ip=127.0.0.1",
            sent.s("errKey"))
        assertEquals("搜尋條件", sent.s("errPage"))
        // errPath is the path part of the failed call's apiUrl.
        assertEquals("mobileNetCoreApi", sent.s("errPath"))
    }

    @Test
    fun shownSearchResultsAreLogged() {
        val search = SearchData().apply { keyword = "咖啡" }
        main.gotoNextPage(JobSearchResultFragment.newInstance(search, 0, RecordDataType.KeywordJob))
        val sent = logs("mobileService2024/log/searchResults").single()
        assertEquals("kw=咖啡", sent.s("keyword"))
        // The job ids are those on the result page that was shown.
        assertEquals("10001,10002", sent.s("jobIdList"))
        assertEquals("1", sent.s("currentPage"))
        // Pages are sent as strings; the first of two pages was shown.
        assertEquals("2", sent.s("totalPage"))
    }

    @Test
    fun testAccountsComeFromTheAppSetting() {
        // Logs in as the second seeded user, the one listed as a test account.
        logIn(main, "0987654321", "pass5678")
        // A setting without its account list counts as no test accounts
        LocalServer.seed.o("appSettings").remove("TEST_ACCOUNT")
        awaitMain { TestHelper.fetchTestAccounts(main) }
        assertFalse(TestHelper.isTestAccount())
        // reset restores the seed, so the account list is back.
        LocalServer.reset()
        awaitMain { TestHelper.fetchTestAccounts(main) }
        assertTrue(TestHelper.isTestAccount())
        // The default user is not in the list, so the answer follows the user who is logged in
        // now.
        logIn(main)
        assertFalse(TestHelper.isTestAccount())
    }
}
