/*
 * Checks the V6 authenticator against expired tokens. Each test logs in fresh, then expires the
 * server's tokens so the next call is answered 401 and the authenticator steps in. The
 * authenticator logs in again silently with the stored credentials and retries with the new token.
 * It gives up after two retries, and a failed re-login asks the user to log in again and logs them
 * out. storeWith controls which credentials are stored, which fixes which re-login the
 * authenticator can try.
 */
package dorvovia.app1111.auth

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.lorderel.api.data.JobData.MemberInfoData
import com.lorderel.api.data.JobData.UserData
import com.lorderel.function.connect.ResultHttpData
import com.lorderel.newapi.core.ApiRepository
import com.lorderel.newapi.core.RetrofitApiManager
import com.lorderel.newapi.core.getMemberInfoData
import com.lorderel.newapi.core.getResultHttpData
import com.lorderel.newapi.core.searchConditionData
import com.lorderel.newapi.model.SearchConditionResponse
import dorvovia.app1111.MainActivity
import dorvovia.app1111.awaitMain
import dorvovia.app1111.extension.accessToken
import dorvovia.app1111.extension.ncAccessToken
import dorvovia.app1111.logIn
import dorvovia.app1111.prefs.UserPreference
import dorvovia.app1111.startLocalServer
import dorvovia.app1111.visibleTexts
import dorvovia.app1111.waitUntil
import localserver.LocalServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

/** The authenticator as MainApplication installs it on the V6 client. */
@RunWith(RobolectricTestRunner::class)
class AccessTokenAuthenticatorTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val repo = ApiRepository(RetrofitApiManager)
    /**
     * A getter, so every read returns what is stored now, including tokens the authenticator
     * renewed.
     */
    private val user get() = UserPreference.getUserData()!!

    @Before
    fun setUp() {
        startLocalServer()
        logIn(app)
    }

    /** Stores the logged-in user with only the credentials [creds] (userPwd, fbid, googleid, lineid), then expires all tokens. */
    private fun storeWith(vararg creds: Pair<String, String>) {
        // Round-tripping through a Gson tree drops the stored credentials and adds only the given
        // ones, leaving the rest of the user intact.
        val json = Gson().toJsonTree(user).asJsonObject
        listOf("userPwd", "fbid", "googleid", "lineid").forEach(json::remove)
        creds.forEach { (k, v) -> json.addProperty(k, v) }
        UserPreference.setUserData(app, Gson().fromJson(json, UserData::class.java))
        // Expiring after storing makes the next call the one that triggers a re-login.
        LocalServer.expireTokens()
    }

    private fun memberInfo(token: String = user.accessToken!!): ResultHttpData =
        awaitMain { getResultHttpData(0) { repo.getMemberInfoData(token, 1) } }

    @Test
    fun expiredTokensAreRenewedBySilentReLogin() {
        val old = user
        LocalServer.expireTokens()
        // The call carries the expired token, so a 200 answer proves it was retried with a renewed
        // one.
        val result = awaitMain { repo.searchCondition(old.ncAccessToken!!) }
        assertEquals(200, result.rtnCode)
        assertEquals(listOf("咖啡師"), (result.rtnData as SearchConditionResponse).data!!.dutyN)
        val renewed = user
        assertNotEquals(old.ncAccessToken, renewed.ncAccessToken)
        // A re-login renews both tokens, not only the one the failed call used.
        assertNotEquals(old.accessToken, renewed.accessToken)
        // A request still carrying the old token is retried with the renewed one, with no second login
        assertEquals("王小明", (memberInfo(old.accessToken!!).rtnData as MemberInfoData).message)
        // An unchanged token shows that no second login happened.
        assertEquals(renewed.accessToken, user.accessToken)
    }

    @Test
    fun failedReLoginAsksToLogInAgainAndLogsOut() {
        // An activity must be running for the authenticator's dialog to be shown.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // With a wrong password the re-login fails, so the 401 is returned to the caller.
        storeWith("userPwd" to "wrong")
        val result = awaitMain { repo.searchCondition(user.ncAccessToken!!) }
        assertEquals(401, result.rtnCode)
        assertTrue(waitUntil { UserPreference.getUserData() == null })
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertTrue(waitUntil { "帳號或密碼錯誤" in visibleTexts(dialog.window!!.decorView) })
    }

    @Test
    fun retriesStopAfterTwo() {
        storeWith()
        // raw() gives the OkHttp response, whose priorResponse chain records each attempt.
        val raw = awaitMain { repo.searchConditionData(user.ncAccessToken!!) }.raw()
        assertEquals(401, raw.code)
        // Three responses in the chain: the first 401 and two retries, each answered 401 because
        // no credential could log in.
        assertEquals(3, generateSequence(raw) { it.priorResponse }.count())
    }

    @Test
    fun credentialsAreTriedPasswordFacebookGoogleLine() {
        fun name() = (memberInfo().rtnData as? MemberInfoData)?.message
        // With a password stored, it is used first, so the unknown Facebook id is never tried.
        storeWith("userPwd" to "test1234", "fbid" to "fb-unknown", "googleid" to "g-1000002")
        assertEquals("王小明", name())
        // Only the first credential present is tried: an unknown Facebook id fails before Google
        storeWith("fbid" to "fb-unknown", "googleid" to "g-1000002")
        assertEquals(401, memberInfo().rtnCode)
        storeWith("googleid" to "g-1000002", "lineid" to "line-unknown")
        // The Google id logs in as a different seeded user, so the name shows which credential was
        // used.
        assertEquals("林小華", name())
        storeWith("lineid" to "line-unknown")
        // An unknown LINE id alone fails the re-login, leaving the 401.
        assertEquals(401, memberInfo().rtnCode)
    }
}
