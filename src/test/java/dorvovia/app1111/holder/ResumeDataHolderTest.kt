/*
 * Checks that ResumeDataHolder, a singleton, fetches the logged-in user's resume search condition
 * from the local server and keeps it across later calls. Each run starts the server, logs in the
 * default user, launches MainActivity and clears the holder, so nothing kept from an earlier test
 * can pass the identity checks. The single test runs through success, network failure, a user
 * without a resume and logout in that order. Each step relies on the holder state the step before
 * it left.
 */
package dorvovia.app1111.holder

import com.lorderel.newapi.model.SearchConditionResponse
import dorvovia.app1111.MainActivity
import dorvovia.app1111.awaitMain
import dorvovia.app1111.helper.ReLoginHelper
import dorvovia.app1111.launchApp
import dorvovia.app1111.logIn
import dorvovia.app1111.startLocalServer
import localserver.LocalServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The logged-in user's resume search condition, fetched and kept for the AI assistant's questions. */
@RunWith(RobolectricTestRunner::class)
class ResumeDataHolderTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val holder get() = ResumeDataHolder.INSTANCE
    private lateinit var main: MainActivity

    @Before
    fun setUp() {
        startLocalServer()
        logIn(app)
        main = launchApp()
        holder.clearAllData()
    }

    /**
     * awaitMain runs the lifecycle-bound fetch on the main thread and returns its result, where
     * null means nothing was delivered.
     */
    private fun fetch() = awaitMain { holder.fetchResumeSearchConditionData(main) }
    private fun fetchFromJava(): SearchConditionResponse.Data? {
        // Wrapping the result in an array tells "callback not called yet" (got is null) apart from
        // "callback delivered null" (an array holding null), which a plain nullable var could not
        // do.
        var got: Array<SearchConditionResponse.Data?>? = null
        awaitMain { holder.fetchResumeSearchConditionDataWithoutLifecycle { got = arrayOf(it) } }
        dorvovia.app1111.waitUntil { got != null }
        return got!![0]
    }

    @Test
    fun searchConditionIsFetchedAndKeptUntilInvalidated() {
        val data = fetch()!!
        // The expected order is the two cities, then the one duty, then the one trade, then
        // position0 and cityName, because the three lists are concatenated in that order.
        assertEquals(listOf("台北市大安區", "台北市信義區", "咖啡師", "餐飲業", "咖啡師", "台北市大安區"),
            data.cityN.orEmpty() + data.dutyN.orEmpty() + data.tradeN.orEmpty() + listOf(data.position0, data.cityName))
        // assertSame checks identity: the holder keeps the very object the fetch returned.
        assertSame(data, holder.searchConditionData)

        // A failed request keeps the kept condition
        LocalServer.stop()
        assertNull(fetch())
        assertSame(data, holder.searchConditionData)
        // The server is restarted and the default user logged in again before the next fetches.
        startLocalServer(); logIn(app)

        // An answer other than status 1 (a user without a resume) drops it, by either call
        assertEquals(data.dutyN, fetchFromJava()!!.dutyN)
        logIn(app, "0987654321", "pass5678")
        assertNull(fetchFromJava())
        assertNull(holder.searchConditionData)
        logIn(app)
        // The condition is fetched again so that the logout step starts with one kept; the !!
        // fails the test if nothing comes back.
        fetch()!!

        // Logging out drops it, and a fetch while logged out gives nothing
        ReLoginHelper.logoutRemoveData(app)
        assertNull(holder.searchConditionData)
        assertNull(fetch())
        assertNull(fetchFromJava())
    }
}
