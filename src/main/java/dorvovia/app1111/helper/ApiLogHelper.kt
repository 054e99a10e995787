/*
 * Handles API performance logging and a last-call notification, both turned on or off by a remote
 * switch string. Assigning checkUpdateRemoteSwitch sets two flags. "105" lets callApi pass the
 * stored requestData to an OnLastApiFinishListener, and "106" lets checkApiTimestamp post a
 * level-3 log when a response time falls between 1000 and 3000. setRequestData should run before
 * callApi so that the listener gets the latest request. The private login, company and position
 * helpers wrap the same shared ApiRepository and forward each result to a listener.
 */
package dorvovia.app1111.helper

import android.os.Build
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.coroutineScope
import com.lorderel.function.connect.AesEncryptMethod
import com.lorderel.function.connect.ApiNetworkInfoData
import com.lorderel.function.connect.ResultHttpData
import com.lorderel.newapi.core.ApiRepository
import com.lorderel.newapi.core.RetrofitApiManager
import com.lorderel.newapi.model.AddApiLogLevel3Body
import com.lorderel.newapi.model.GetCompanyDetailBody
import com.lorderel.newapi.model.GetPositionDetailBody
import com.lorderel.newapi.model.NewLoginBody
import com.google.gson.Gson
import kotlinx.coroutines.launch
import kotlin.properties.Delegates

object ApiLogHelper {
    /**
     * Api Service
     */
    private val apiService = ApiRepository(RetrofitApiManager)
    // 用來記錄儲存最後一次 api 呼叫所使用的 requestData
    @JvmStatic
    fun setRequestData(data: Any) {
        // Each call replaces the previous value, so only the most recent request is kept.
        requestData = data
    }

    /**
     * api 所花時間在 1 秒以上、3 秒以內時，發 Log API
     */
    @JvmStatic
    fun LifecycleOwner.checkApiTimestamp(
        respTime: Long,
        apiInfo: ApiNetworkInfoData?
    ) {
        // Example: 1500 is logged, while 999 and 3000 are not. When switch 106 is off, nothing is
        // sent whatever the time.
        if (isRemoteSwitch106 && (respTime >= 1000L) && (respTime < 3000L)) {
            // 發 Log API
            lifecycle.coroutineScope.launch {
                // apiInfo may be null; the API fields are then null, but the device fields are
                // still filled in.
                val requestAddApiLog = addApiLogRequestBody(apiInfo)
                addApiLogForLevel3(requestAddApiLog)
            }
        }
    }

    /**
     * 在這個函數裡面，會呼叫 ApiRepository.addApiLogForLevel3 API
     */
    private suspend fun addApiLogForLevel3(apiLogLevel3Model: AddApiLogLevel3Body) {
        // The callback is empty, so the result of the log call is ignored.
        apiService.addApiLogForLevel3(apiLogLevel3Model) {

        }
    }


    /**
     * 登入的api call
     */
    private suspend fun callApiLogin(
        loginModel: NewLoginBody,
        listener: (String, ResultHttpData) -> Unit
    ) {
        // Only the encoded copy is sent; the listener receives Gson JSON of loginModel as it was
        // passed in.
        val requestLogin = NewLoginBody(
            userid = AesEncryptMethod.AES_Encode(loginModel.userid),
            password = AesEncryptMethod.AES_Encode(loginModel.password)
        )
        apiService.login(requestLogin) { resultHttpData ->
            val requestBodyData = Gson().toJson(loginModel)
            // The !! throws if the repository delivers a null result.
            listener(requestBodyData, resultHttpData!!)
        }
    }

    /**
     * update遠端開關情況
     * true為開啟,false為關閉
     * [isRemoteSwitch105]:最後一次 api 結束時是否通知
     * [isRemoteSwitch106]:是否有 Api效能監控Log
     */
    private var isRemoteSwitch105: Boolean = false

    private var isRemoteSwitch106: Boolean = false

    /**
     * The flags are updated only when the value changes, using substring checks. Example:
     * "105,106" enables both, "1050" also enables 105, and reassigning the same string does
     * nothing. Both flags stay false until a string containing either code is set.
     */
    internal var checkUpdateRemoteSwitch: String by Delegates.observable("") { _, oldValue, newValue ->
        if (oldValue != newValue) {
            isRemoteSwitch105 = newValue.contains("105")
            isRemoteSwitch106 = newValue.contains("106")
        }
    }

    /**
     * [requestData]:最後一次 api 呼叫所使用的 requestData
     * 走到[callApi]，取到的 requestData 就會是最後一次 api 呼叫的參數
     */
    private var requestData: Any? = null

    /**
     * A new listener instance is built for each call.
     */
    private fun onLastApiFinishListener(): OnLastApiFinishListener {
        return OnLastApiFinishListener()
    }

    @JvmStatic
    fun callApi(lifecycleOwner: LifecycleOwner) {
        // requestData is null if setRequestData was never called.
        if (isRemoteSwitch105) {
            //最後一次 api 結束
            onLastApiFinishListener().invoke(
                lifecycleOwner = lifecycleOwner,
                requestData = requestData
            )
        }
    }

    /**
     * 取得公司api的call
     */
    private suspend fun callApiCompanyDetail(
        getCompanyModel: GetCompanyDetailBody,
        listener: (ResultHttpData) -> Unit
    ) {
        // The !! throws if the repository delivers a null result.
        apiService.getCompanyDetail(getCompanyModel) { resultHttpData ->
            listener(resultHttpData!!)
        }
    }

    /**
     * 取得職缺api的call
     */
    private suspend fun callApiPositionDetail(
        getPositionModel: GetPositionDetailBody,
        listener: (ResultHttpData) -> Unit
    ) {
        // The !! throws if the repository delivers a null result.
        apiService.getPositionDetail(getPositionModel) { resultHttpData ->
            listener(resultHttpData!!)
        }
    }

    private fun addApiLogRequestBody(
        apiInfo: ApiNetworkInfoData?
    ): AddApiLogLevel3Body {
        // The arguments are positional, so their order must match the AddApiLogLevel3Body
        // constructor.
        return AddApiLogLevel3Body(
            apiInfo?.apiUrl,
            apiInfo?.startTimeStamp,
            apiInfo?.endTimeStamp,
            apiInfo?.requestBody,
            apiInfo?.responseBody,
            "Android ${Build.MODEL}",
            "Android system ${Build.VERSION.RELEASE}",
        )
    }
}
