/*
 * Reports failed API calls to a remote exception log. sendApiExceptionLog starts a coroutine on
 * the activity's lifecycle scope, looks up the public IP and builds an error key and a short path
 * tag. It then passes them to callApiExceptionLog, which starts a second coroutine that posts an
 * AddExceptionLogBody. Every body carries the object-wide uuid in its debug field until resetUUID
 * replaces it.
 */
package dorvovia.app1111.helper

import android.os.Build
import androidx.lifecycle.lifecycleScope
import com.lorderel.CustomLib.framework.BaseActivity
import com.lorderel.function.utils.LogInfo
import com.lorderel.newapi.core.ApiRepository
import com.lorderel.newapi.core.IpifyApi
import com.lorderel.newapi.core.RetrofitApiManager
import com.lorderel.newapi.core.RetrofitFactory
import com.lorderel.newapi.model.AddExceptionLogBody
import dorvovia.app1111.BuildConfig
import com.google.gson.Gson
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import java.util.UUID

object ApiExceptionLogHelper {
    /**
     * Created once when the object is first used; all later reports share it until resetUUID runs.
     */
    private var uuid: String = UUID.randomUUID().toString()

    fun getUUID() = uuid

    fun resetUUID() {
        uuid = UUID.randomUUID().toString()
    }

    /**
     * 傳送 api 例外日誌
     */
    fun sendApiExceptionLog(
        activity: BaseActivity,
        actionName: String?,
        statusCode: String?,
        errPage: String?,
        errPath: String?
    ) {
        // Tied to the activity's lifecycle, so if the activity is destroyed before the IP lookup
        // finishes, the coroutine is cancelled and nothing is sent.
        activity.lifecycleScope.launch {
            // 取得公網 IP 位址
            val ip = fetchPublicIP()
            // A null errPath becomes "", and getErrorPath then returns "".
            callApiExceptionLog(
                activity,
                getErrorKey(actionName, statusCode, ip),
                errPage,
                getErrorPath(errPath.orEmpty())
            )
        }
    }

    /**
     * 要傳到 API log 的地方
     */
    private fun callApiExceptionLog(activity: BaseActivity, errKey: String?,
                                    errPage: String?, errPath: String?) {
        activity.lifecycleScope.launch {
            val body = AddExceptionLogBody(
                debug = getUUID(),
                devName = Build.MODEL,
                errKey = errKey,
                errPage = errPage,
                errPath = errPath
            )
            // Logs the body as JSON just before it is sent.
            LogInfo.d("ApiExceptionLogHelper", Gson().toJson(body))
            ApiRepository(RetrofitApiManager).addExceptionLog(body)
        }
    }

    /**
     * 取得 IP，失敗時回傳空字串
     */
    private suspend fun fetchPublicIP(): String {
        // A new OkHttpClient and Retrofit instance are built on every call.
        val retrofit = RetrofitFactory.createIpifyRetrofit(OkHttpClient())

        val api = retrofit.create(IpifyApi::class.java)
        // If the lookup throws any Exception the IP becomes "", so the key ends in "ip=" but the
        // log is still sent.
        return try {
            api.getPublicIP().ip
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * 組成錯誤訊息
     * (actionName(statusCode) os版本號 app版本號 ip)
     */
    private fun getErrorKey(actionName: String?, statusCode: String?, ip: String): String {
        // Example: actionName "login", statusCode "500", ip "" gives "actionName=login(500)
        // os=android_<release> app=<version name> ip="; a null actionName or statusCode prints as
        // "null".
        return "actionName=$actionName($statusCode) os=android_${Build.VERSION.RELEASE} app=${BuildConfig.VERSION_NAME} ip=${ip}"
    }

    /**
     * 從 url 取得後段
     */
    fun getErrorPath(url: String): String {
        val mobileNetCoreApiPath = "mobileNetCoreApi"
        val mobileService2024Path = "mobileService2024"
        val apiExPath = "apiEx"
        // The checks run in order and the first match wins, so a URL that contains both
        // mobileNetCoreApi and apiEx yields mobileNetCoreApi. Matching is case-sensitive, and a
        // URL with no match yields "".
        return when {
            url.contains(mobileNetCoreApiPath) -> mobileNetCoreApiPath
            url.contains(mobileService2024Path) -> mobileService2024Path
            url.contains(apiExPath) -> apiExPath
            else -> ""
        }
    }
}
