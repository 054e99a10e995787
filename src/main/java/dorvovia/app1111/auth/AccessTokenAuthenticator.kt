/*
 * Recovers from HTTP 401 replies for OkHttp by getting a fresh access token and returning a
 * retried request. authenticate limits retries by walking the chain of earlier responses, then
 * picks a handler by URL: requests whose URL contains "apiEx" use accessToken, and those
 * containing "mobileNetCoreApi" use ncAccessToken. Each handler holds a lock on this authenticator
 * and compares the token the failed request sent with the stored one; it logs in again only when
 * they match. Renewal sends the saved credentials through one of four encrypted login calls,
 * chosen by which credential is present. It saves the returned token data through UserPreference
 * and rewrites the Authorization header, and a rejected login is reported to reLoginCallback.
 */
package dorvovia.app1111.auth

import android.content.Context
import android.os.Build
import android.text.TextUtils
import com.lorderel.api.data.JobData.UserData
import com.lorderel.function.connect.AesEncryptMethod
import com.lorderel.function.utils.LogInfo
import com.lorderel.interaction.LocationListener
import com.lorderel.newapi.core.ParamsAgentUtil
import com.lorderel.newapi.core.V5ApiService
import com.lorderel.newapi.core.V5RetrofitApiManager
import com.lorderel.newapi.element.Site
import com.lorderel.newapi.model.V5LoginBody
import com.lorderel.newapi.model.V5ThirdPartyLoginBody
import dorvovia.app1111.Utils.Utils
import dorvovia.app1111.extension.accessToken
import dorvovia.app1111.extension.ncAccessToken
import dorvovia.app1111.prefs.UserPreference
import kotlin.reflect.full.memberProperties
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

/**
 * OkHttp calls authenticate on its own thread for each 401; returning null stops retrying and
 * hands the 401 to the caller.
 */
class AccessTokenAuthenticator(
    private val context: Context,
    private val userPreference: UserPreference,
    private val reLoginCallback: ReLoginCallback,
    private val locationListener: LocationListener
) : Authenticator {
    companion object {
        /**
         * Number of retries allowed: authenticate gives up once the response chain holds
         * RETRY_COUNT + 1 responses.
         */
        const val RETRY_COUNT = 2
    }

    override fun authenticate(route: Route?, response: Response): Request? {
        LogInfo.d("token expired", "401 Not Authorized")
        var request: Request? = null
        val responseCount = getResponseCount(response)
        // Example: the first 401 has a count of 1 and is handled, and the 401 after one retry has
        // 2 and is handled. The third has 3, which is at least 2 + 1, so null is returned and
        // there are at most two retries.
        if (responseCount >= RETRY_COUNT + 1) return null

        // "apiEx" is tested first, so a URL containing both markers goes to the apiEx handler; a
        // URL containing neither leaves request null, so nothing is retried.
        when {
            response.request.url.toString().contains("apiEx") -> {
                request = apiExTokenHandle(response)
            }
            response.request.url.toString().contains("mobileNetCoreApi") -> {
                request = mobileNetCoreApiTokenHandle(response)
            }
        }
        return request
    }

    private fun apiExTokenHandle(response: Response): Request? {
        // The token the failed request carried. If another thread renewed the token meanwhile, the
        // stored value inside the lock differs and that token is reused instead of logging in again.
        val requestAccessToken = response.request.header("Authorization")?.removePrefix("Bearer ")
        // The lock is this instance and both handlers share it, so concurrent 401s run one at a
        // time and each later one rereads the stored user data.
        synchronized(this) {
            val currentUserData = UserPreference.getUserData()
            val newAccessToken = currentUserData?.accessToken

            // A request sent with no Authorization header has null here, so it is resent with the
            // stored token whenever one exists.
            if (requestAccessToken != newAccessToken) {
                // The stored token differs but is null or empty, so the original request is
                // retried with its old header.
                return if (newAccessToken.isNullOrEmpty()) {
                    response.request
                } else {
                    newRequestWithAccessToken(response.request, newAccessToken)
                }
            }
            // With no stored user data, control reaches here only if the request also had no
            // token, and null is returned without any login attempt.
            currentUserData?.let {
                // A null response (no credential or a failed call) or a status other than 200
                // retries the original request unchanged; the retry limit in authenticate still
                // bounds this.
                val userDataResponse = getNewUserData(it) ?: return response.request

                if (userDataResponse.code() != 200) {
                    return response.request
                }

                val updatedUserData = userDataResponse.body()

                // token 過期且 refresh token 也過期
                if (updatedUserData == null || !updatedUserData.isLoginSuccess) {
                    // The name field of the failed reply becomes the message for the callback, and
                    // an empty string is used when the body is null.
                    val failedMessage = updatedUserData?.name ?: ""
                    reLoginCallback.onLoginFailed(failedMessage)
                    // Returning null stops OkHttp from retrying, so the caller receives the 401.
                    return null
                }

                val updatedAccessToken = updatedUserData.accessToken
                // If the login succeeds but has no token, stored data is left untouched and the
                // old request is resent.
                if (updatedAccessToken.isNullOrEmpty()) {
                    return response.request
                }

                // token 過期且 refresh token 有效，更新新 token 之後重試 request
                it.tokenJson = updatedUserData.tokenJson
                it.ncTokenJson = updatedUserData.ncTokenJson
                UserPreference.setUserData(context, it)
                return newRequestWithAccessToken(response.request, updatedAccessToken)
            }
            return null
        }
    }

    /**
     * Follows the same steps as apiExTokenHandle, except that it compares and sends ncAccessToken;
     * a refresh still saves both token sets.
     */
    private fun mobileNetCoreApiTokenHandle(response: Response): Request? {
        val requestAccessToken = response.request.header("Authorization")?.removePrefix("Bearer ")
        synchronized(this) {
            val currentUserData = UserPreference.getUserData()
            val newAccessToken = currentUserData?.ncAccessToken
            if (requestAccessToken != newAccessToken) {
                return if (newAccessToken.isNullOrEmpty()) {
                    response.request
                } else {
                    newRequestWithAccessToken(response.request, newAccessToken)
                }
            }

            currentUserData?.let {
                val userDataResponse = getNewUserData(it) ?: return response.request

                if (userDataResponse.code() != 200) {
                    return response.request
                }

                val updatedUserData = userDataResponse.body()

                // token 過期且 refresh token 也過期
                if (updatedUserData == null || !updatedUserData.isLoginSuccess) {
                    val failedMessage = updatedUserData?.name ?: ""
                    reLoginCallback.onLoginFailed(failedMessage)
                    return null
                }

                // Only ncAccessToken goes on the retried request, because requests on this path
                // carry that token.
                val updatedAccessToken = updatedUserData.ncAccessToken
                if (updatedAccessToken.isNullOrEmpty()) {
                    return response.request
                }

                // token 過期且 refresh token 有效，更新新 token 之後重試 request
                it.tokenJson = updatedUserData.tokenJson

                it.ncTokenJson = updatedUserData.ncTokenJson
                UserPreference.setUserData(context, it)
                return newRequestWithAccessToken(response.request, updatedAccessToken)
            }
            return null
        }
    }

    /**
     * Counts the response itself plus every priorResponse behind it, e.g. 1 for a first 401 and 2
     * after one retry.
     */
    private fun getResponseCount(response: Response): Int =
        generateSequence(response) { it.priorResponse }.count()

    /**
     * header() replaces any existing Authorization value instead of adding a second one.
     */
    private fun newRequestWithAccessToken(request: Request, accessToken: String): Request =
        request.newBuilder()
            .header("Authorization", "Bearer $accessToken")
            .build()

    /**
     * Uses the first non-empty credential in the order userPwd, fbid, googleid, lineid; if all are
     * empty it returns null, and the handler then retries the original request.
     */
    private fun getNewUserData(userData: UserData): retrofit2.Response<UserData>? {
        LogInfo.d("token expired", "refresh token")
        var response: retrofit2.Response<UserData>? = null

        val memberNo = userData.userID
        val memberToken = userData.tokenId
        val deviceId = userData.deviceid
        val phoneModel = userData.model
        // Example: SDK 34 with app version code 57 gives "android_app_34_57".
        val os = "android_app_${Build.VERSION.SDK_INT}_${Utils.getAppVersionCode(context)}"

        if (!userData.userPwd.isNullOrEmpty()) {
            response = getUserDataWithLoginV5(
                memberNo,
                userData.userPwd,
                deviceId,
                memberToken,
                phoneModel,
                os
            )
        } else {
            if (!userData.fbid.isNullOrEmpty()) {
                response = getUserDataWithFacebookLoginV5(
                    userData.fbid,
                    deviceId,
                    memberToken,
                    phoneModel,
                    os
                )
            } else {
                if (!userData.googleid.isNullOrEmpty()) {
                    response = getUserDataWithGoogleLoginV5(
                        userData.googleid,
                        deviceId,
                        memberToken,
                        phoneModel,
                        os
                    )
                } else {
                    if (!userData.lineid.isNullOrEmpty()) {
                        response = getUserDataWithLineLoginV5(
                            userData.lineid,
                            deviceId,
                            memberToken,
                            phoneModel,
                            os
                        )
                    }
                }
            }
        }
        return response
    }

    /**
     * The call runs synchronously on OkHttp's thread while the caller holds the lock. Any
     * exception is printed and yields null instead of propagating.
     */
    private fun getUserDataWithLoginV5(
        memberNo: String,
        memberPassword: String,
        deviceId: String,
        memberToken: String,
        phoneModel: String,
        os: String
    ): retrofit2.Response<UserData>? {
        var response: retrofit2.Response<UserData>? = null
        try {
            // If a location is available, its coordinates are sent as text; otherwise both stay
            // null.
            val currentLocation = locationListener.onLocationChanged()
            val retrofitService: V5ApiService = V5RetrofitApiManager.retrofitService
            val body = V5LoginBody(
                memberNo,
                memberPassword,
                deviceId,
                memberToken,
                os,
                phoneModel,
                gpsLatitude = currentLocation?.latitude?.toString(),
                gpsLLongitude = currentLocation?.longitude?.toString()
            )
            // Body fields are joined as name=value pairs and sent AES-encrypted as "actionfun"
            val fields = ArrayList<String>()
            for (property in V5LoginBody::class.memberProperties) {
                // A null property value is written with nothing after the equals sign, e.g.
                // "gpsLatitude=".
                fields.add("${property.name}=${property.get(body)?.toString() ?: ""}")
            }
            // ditto is the current epoch time in milliseconds plus 30000, which is 30 seconds
            // ahead, and it is always the last pair.
            fields.add("ditto=${System.currentTimeMillis() + 30000}")
            val fieldString = TextUtils.join("&", fields)
            val actionFun = AesEncryptMethod.AES_Encode(fieldString)
            val actionFunMap = HashMap<String, String>()
            actionFunMap["actionfun"] = actionFun
            actionFunMap["agent"] = ParamsAgentUtil.getAgent()
            val request = retrofitService.login(actionFunMap)
            // execute blocks until the server replies, and the lock held by the caller stays taken
            // during that time.
            response = request.execute()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return response
    }

    /**
     * Encodes and sends the same way as the password login, but uses V5ThirdPartyLoginBody tagged
     * with Site.FACEBOOK and the fbid; any exception is printed and gives null.
     */
    private fun getUserDataWithFacebookLoginV5(
        fbId: String,
        deviceId: String,
        memberToken: String,
        phoneModel: String,
        os: String
    ): retrofit2.Response<UserData>? {
        var response: retrofit2.Response<UserData>? = null
        try {
            val currentLocation = locationListener.onLocationChanged()
            val retrofitService: V5ApiService = V5RetrofitApiManager.retrofitService
            val body = V5ThirdPartyLoginBody(
                fbid = fbId,
                deviceId = deviceId,
                memberToken = memberToken,
                os = os,
                phoneModel = phoneModel,
                site = Site.FACEBOOK.value,
                gpsLatitude = currentLocation?.latitude?.toString(),
                gpsLLongitude = currentLocation?.longitude?.toString()
            )
            // Body fields are joined as name=value pairs and sent AES-encrypted as "actionfun"
            val fields = ArrayList<String>()
            // Every property is written, including the unused googleid and lineid, with the value
            // from the body's defaults or an empty value for null.
            for (property in V5ThirdPartyLoginBody::class.memberProperties) {
                fields.add("${property.name}=${property.get(body)?.toString() ?: ""}")
            }
            fields.add("ditto=${System.currentTimeMillis() + 30000}")
            val fieldString = TextUtils.join("&", fields)
            val actionFun = AesEncryptMethod.AES_Encode(fieldString)
            val actionFunMap = HashMap<String, String>()
            actionFunMap["actionfun"] = actionFun
            actionFunMap["agent"] = ParamsAgentUtil.getAgent()
            val request = retrofitService.thirdPartyLogin(actionFunMap)

            response = request.execute()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return response
    }

    /**
     * Unlike the password and Site.FACEBOOK paths, this one never asks for the location, so the
     * GPS fields keep the body's defaults.
     */
    private fun getUserDataWithGoogleLoginV5(
        googleId: String,
        deviceId: String,
        memberToken: String,
        phoneModel: String,
        os: String
    ): retrofit2.Response<UserData>? {
        var response: retrofit2.Response<UserData>? = null
        try {
            val retrofitService: V5ApiService = V5RetrofitApiManager.retrofitService
            val body = V5ThirdPartyLoginBody(
                googleid = googleId,
                deviceId = deviceId,
                memberToken = memberToken,
                os = os,
                phoneModel = phoneModel,
                site = Site.GOOGLE.value
            )
            // Body fields are joined as name=value pairs and sent AES-encrypted as "actionfun"
            val fields = ArrayList<String>()
            // Same pairs as the other third-party logins; only googleid and site differ in
            // content.
            for (property in V5ThirdPartyLoginBody::class.memberProperties) {
                fields.add("${property.name}=${property.get(body)?.toString() ?: ""}")
            }
            fields.add("ditto=${System.currentTimeMillis() + 30000}")
            val fieldString = TextUtils.join("&", fields)
            val actionFun = AesEncryptMethod.AES_Encode(fieldString)
            val actionFunMap = HashMap<String, String>()
            actionFunMap["actionfun"] = actionFun
            actionFunMap["agent"] = ParamsAgentUtil.getAgent()
            val request = retrofitService.thirdPartyLogin(actionFunMap)
            response = request.execute()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return response
    }

    /**
     * Sends lineid tagged with Site.LINE; like the googleid path, it includes no GPS coordinates.
     */
    private fun getUserDataWithLineLoginV5(
        lineId: String,
        deviceId: String,
        memberToken: String,
        phoneModel: String,
        os: String
    ): retrofit2.Response<UserData>? {
        var response: retrofit2.Response<UserData>? = null
        try {
            val retrofitService: V5ApiService = V5RetrofitApiManager.retrofitService
            val body = V5ThirdPartyLoginBody(
                lineid = lineId,
                deviceId = deviceId,
                memberToken = memberToken,
                os = os,
                phoneModel = phoneModel,
                site = Site.LINE.value
            )
            // Body fields are joined as name=value pairs and sent AES-encrypted as "actionfun"
            val fields = ArrayList<String>()
            // The encoding matches the other logins, so any change to the field format has to be
            // made in all four methods.
            for (property in V5ThirdPartyLoginBody::class.memberProperties) {
                fields.add("${property.name}=${property.get(body)?.toString() ?: ""}")
            }
            fields.add("ditto=${System.currentTimeMillis() + 30000}")
            val fieldString = TextUtils.join("&", fields)
            val actionFun = AesEncryptMethod.AES_Encode(fieldString)
            val actionFunMap = HashMap<String, String>()
            actionFunMap["actionfun"] = actionFun
            actionFunMap["agent"] = ParamsAgentUtil.getAgent()
            val request = retrofitService.thirdPartyLogin(actionFunMap)
            // A failure here is printed and gives null, which the handler treats as a reason to
            // resend the original request.
            response = request.execute()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return response
    }
}
