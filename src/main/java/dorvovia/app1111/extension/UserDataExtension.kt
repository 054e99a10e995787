package dorvovia.app1111.extension

import com.lorderel.api.data.JobData.UserData
import org.json.JSONObject

/** Access token of the "apiEx" services, read from [UserData.tokenJson]. */
val UserData.accessToken: String?
    get() = tokenJson.readAccessToken()

/** Access token of the "mobileNetCoreApi" services, read from [UserData.ncTokenJson]. */
val UserData.ncAccessToken: String?
    get() = ncTokenJson.readAccessToken()

/** The "access_token" of a token JSON such as {"access_token":"…","refresh_token":"…"}. */
private fun String?.readAccessToken(): String? =
    this?.let { runCatching { JSONObject(it).optString("access_token") }.getOrNull() }?.ifEmpty { null }
