/*
 * Turns Retrofit outcomes into ResultHttpData and reports them. A suspend getResultHttpData
 * returns the result, and a callback version enqueues the call and hands the result to a
 * ConnectListener. Both pass responses through Response.convertToResultHttpData and exceptions
 * through Exception.convertToResultHttpData. Both then send a completion event with respTime to
 * RetrofitApiManager.firebaseApiEventListener when it is set. The helpers build ApiNetworkInfoData
 * from the raw OkHttp request, and createQueryMap supplies the common query parameters.
 */
package com.lorderel.newapi.core

import com.lorderel.api.data.ApiAction
import com.lorderel.function.connect.ApiNetworkInfoData
import com.lorderel.function.connect.ConnectListener
import com.lorderel.function.connect.ResultHttpData
import com.lorderel.function.utils.Utils
import java.io.IOException
import java.io.InterruptedIOException
import java.net.SocketTimeoutException
import kotlin.coroutines.cancellation.CancellationException
import okhttp3.Request
import okhttp3.RequestBody
import okio.Buffer
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

fun ResultHttpData.printLog() {
    // 目前不輸出任何Log
}

/**
 * A success with a body gives 200 with the body as rtnData, and a success with no body gives -3. A
 * failure keeps the HTTP code, so a 404 gives rtnCode 404, the unread error body and the request
 * body text as errPage.
 */
fun Response<out Any>.convertToResultHttpData(action: Int): ResultHttpData {
    val resultHttpData = ResultHttpData()
    resultHttpData.action = action
    resultHttpData.actionName = ApiAction.getActionString(action)
    if (isSuccessful) {
        resultHttpData.rtnCode = 200
        resultHttpData.respTime = getResponseTime()
        if (body() != null) {
            resultHttpData.rtnData = body()
        } else {
            resultHttpData.rtnCode = -3
        }
    } else {
        resultHttpData.let {
            it.rtnCode = code()
            it.respTime = getResponseTime()
            it.rtnData = errorBody()
            it.errPage = raw().request.body.bodyToString()
        }
    }
    resultHttpData.apiInfo = getResponseApiInfo()
    resultHttpData.printLog()

    return resultHttpData

}

/**
 * Timeouts and interruptions give -1, and other IO errors and all else give 0. respTime is
 * Long.MAX_VALUE since no response came. SocketTimeoutException is an IOException too, so the
 * first branch must stay ahead of the IOException branch. The else branch leaves apiInfo unset.
 */
fun Exception.convertToResultHttpData(action: Int): ResultHttpData {
    val resultHttpData = ResultHttpData()
    resultHttpData.action = action
    resultHttpData.actionName = ApiAction.getActionString(action)
    when (this) {
        is SocketTimeoutException, is InterruptedIOException -> {
            resultHttpData.rtnCode = -1
            resultHttpData.respTime = Long.MAX_VALUE
            resultHttpData.apiInfo = createExceptionApiInfo(resultHttpData.actionName)
        }
        is IOException ->{
            resultHttpData.rtnCode = 0
            resultHttpData.respTime = Long.MAX_VALUE
            resultHttpData.apiInfo = createExceptionApiInfo(resultHttpData.actionName)
        }
        else -> {
            resultHttpData.rtnCode = 0
            resultHttpData.respTime = Long.MAX_VALUE
        }
    }
    resultHttpData.printLog()
    return resultHttpData
}

/**
 * 將RequestBody轉換成String
 */
fun RequestBody?.bodyToString(): String {
    // A null receiver writes nothing and so yields an empty string, and a failed write also yields
    // an empty string.
    return try {
        val buffer = Buffer()
        this?.writeTo(buffer)
        buffer.readUtf8()
    } catch (e: IOException) {
        ""
    }
}
/**
 * 取得ApiNetworkInfoData
 * 由response取得網址、送出與接收時間及params
 */
fun <T> Response<T>.getResponseApiInfo(): ApiNetworkInfoData {
    return ApiNetworkInfoData(
        getApiUrl(raw().request),
        Utils.formatTimestamp(raw().sentRequestAtMillis),
        Utils.formatTimestamp(raw().receivedResponseAtMillis),
        getServiceTypeGetRequest(raw().request),
        "",
    )
}

/**
 * 由Request取得網址
 * 行動版api的網址不含query參數
 */
private fun getApiUrl(request: Request): String {
    val mobileApiDomain = ApiConfig.BASE_URL_V5
    if (mobileApiDomain.contains(request.url.host)) {
        val httpUrl = request.url
        return "${httpUrl.scheme}://${httpUrl.host}${httpUrl.pathSegments.joinToString("/", prefix = "/")}"
    } else {
        return request.url.toString()

    }
}

/**
 * 由response取得responseTime
 */
fun <T> Response<T>.getResponseTime(): Long {
    // Elapsed milliseconds between OkHttp sending the request and receiving the headers.
    return raw().receivedResponseAtMillis - raw().sentRequestAtMillis
}

/**
 * 透過coroutine呼叫api
 * 將回應的response轉換成ResultHttpData並回傳
 */
suspend fun getResultHttpData(
    action: Int,
    subTag: String = "",
    apiCall: suspend () -> Response<out Any>
): ResultHttpData {
    val data = try {
        // 發送 API 請求
        apiCall().convertToResultHttpData(action)
    } catch (e: CancellationException) {
        // A cancelled caller ends here: no result, no event
        throw e
    } catch (e: Exception) {
        // Other exceptions from apiCall never escape here. They become a ResultHttpData, and the
        // event below is still sent.
        e.printStackTrace()
        // 建立錯誤 Log 事件
        RetrofitApiManager.firebaseApiEventListener?.onAPICallFailed(action, e)
        e.convertToResultHttpData(action) //回傳錯誤訊息
    }
    // 如果有設定 firebaseApiEventListener 就發送 log event
    data.sendFirebaseApiEvent(subTag)
    return data
}

private fun ResultHttpData.sendFirebaseApiEvent(
    subTag: String
) {
    // For failures respTime is Long.MAX_VALUE, so the event shows no usable duration.
    val event = Utils.getCompleteEventString(actionName, subTag)
    RetrofitApiManager.firebaseApiEventListener?.onEventSent(event, respTime)
}

/**
 * 透過Retrofit的Call與Callback呼叫api，結果經由listener回傳
 * action用來方便辨識Log
 * apiCall為尚未執行的Call
 * subTag附加在Event內作為辨別，預設為空值
 */
fun <T : Any> getResultHttpData(
    action: Int,
    apiCall: () -> Call<T>,
    listener: ConnectListener,
    subTag: String = ""
) {
    apiCall().enqueue(object : Callback<T> {
        override fun onFailure(call: Call<T>, t: Throwable) {
            // A Throwable that is not an Exception is reported through a bare Exception and so
            // gets rtnCode 0.
            val resultHttpData = if (t is Exception) {
                t.convertToResultHttpData(action)
            } else {
                Exception().convertToResultHttpData(action)
            }
            // Set for every failure, including the cases the converter left without apiInfo.
            resultHttpData.apiInfo = createExceptionApiInfo(ApiAction.getActionString(action))

            // 建立錯誤 Log 事件
            RetrofitApiManager.firebaseApiEventListener?.onAPICallFailed(action, t)
            resultHttpData.sendFirebaseApiEvent(subTag)
            listener.onResult(resultHttpData)
        }

        override fun onResponse(call: Call<T>, response: Response<T>) {
            // 1. 取得ResultHttpData
            val resultHttpData = response.convertToResultHttpData(action)

            // 2. 發送 Log event
            resultHttpData.sendFirebaseApiEvent(subTag)

            // 3. 回傳給外層
            listener.onResult(resultHttpData)
        }

    })
}

fun createExceptionApiInfo(actionName: String?): ApiNetworkInfoData {
    // Checked in order, so the first name found wins; a null or unmatched name gives an empty
    // type.
    val type = when {
        actionName?.contains("apiEx") == true -> "apiEx"
        actionName?.contains("mobileNetCoreApi") == true -> "mobileNetCoreApi"
        actionName?.contains("mobileService2024") == true -> "mobileService2024"
        else -> ""
    }
    return ApiNetworkInfoData(type)
}
fun getServiceTypeGetRequest(request: Request): String {
    return when {
        // V5 requests report their decoded query, V6 requests their body text, and other hosts
        // report nothing.
        ApiConfig.BASE_URL_V5.contains(request.url.host) -> {
            // v5 get request 需要先轉換成完整url再用原始解碼器解碼
            Utils.getOriginRequestForV5(request.url.query)!!
        }
        ApiConfig.BASE_URL_V6.contains(request.url.host) -> {request.body.bodyToString()}
        else ->  { "" }
    }
}

/**
 * The caller's entries go in first, so platform and app_version overwrite them. Given
 * {"platform":"1","id":"7"}, the map becomes {"platform":"16","id":"7","app_version":appVersion}.
 */
fun createQueryMap(params: Map<String, String>? = null): Map<String, String> {
    return HashMap<String, String>().apply {
        params?.let { putAll(it) }
        put("platform", "16")
        put("app_version", RetrofitApiManager.appVersion)
    }
}
