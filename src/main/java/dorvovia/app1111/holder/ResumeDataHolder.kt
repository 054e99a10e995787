/*
 * Fetches the logged-in user's resume search conditions and keeps the last result in
 * searchConditionData for other code to read. Both fetch paths need a login and a non-empty
 * ncAccessToken; without them they clear the stored value and yield null without a request. The
 * suspend path turns the handler callbacks of a ResultHttpData into a return value through
 * suspendCoroutine. The callback path goes through searchConditionForJava and a ConnectListener.
 * Neither path reads the stored value first, so every call goes to the API.
 */
package dorvovia.app1111.holder

import com.lorderel.CustomLib.framework.BaseActivity
import com.lorderel.function.connect.ConnectListener
import com.lorderel.function.connect.ResultHttpData
import com.lorderel.newapi.core.ApiRepository
import com.lorderel.newapi.core.RetrofitApiManager
import com.lorderel.newapi.model.SearchConditionResponse
import dorvovia.app1111.core_lib.helper.PreferenceHelper
import dorvovia.app1111.extension.ncAccessToken
import dorvovia.app1111.extension.handler
import dorvovia.app1111.prefs.UserPreference
import kotlin.LazyThreadSafetyMode
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * 履歷資料受信機
 *
 * 負責管理履歷相關資料的獲取和快取操作
 *
 * ```kotlin
 * // 獲取履歷搜尋條件資料
 * ResumeDataHolder.INSTANCE.fetchResumeSearchConditionData(baseActivity)
 *
 * // 清除快取資料
 * ResumeDataHolder.INSTANCE.clearAllData()
 * ```
 */
class ResumeDataHolder {

    companion object {
        private const val TAG = "ResumeDataHolder"

        /**
         * 單例實例（惰性初始化 + 同步鎖）
         */
        @JvmStatic
        val INSTANCE: ResumeDataHolder by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ResumeDataHolder()
        }
    }

    /**
     * Set to the data of a response whose status is 1 and to null otherwise. The suspend path's
     * onFailed branch leaves it unchanged.
     */
    var searchConditionData: SearchConditionResponse.Data? = null
        private set
    /**
     * Built on first use and shared by both fetch methods.
     */
    private val apiRepository by lazy { ApiRepository(RetrofitApiManager) }


    suspend fun fetchResumeSearchConditionData(baseActivity: BaseActivity): SearchConditionResponse.Data? {
        val ncAccessToken =
            UserPreference.getUserData()?.ncAccessToken.orEmpty()

        if (!PreferenceHelper.isLogin() || ncAccessToken.isEmpty()) {
            searchConditionData = null
            return null
        }

        val resultHttpData: ResultHttpData = apiRepository.searchCondition(ncAccessToken)

        // The caller stays suspended until handler invokes onSuccess or onFailed, and each branch
        // resumes with the value to return. A successful result with a status other than 1 returns
        // null and clears the stored data.
        return suspendCoroutine { continuation ->
            resultHttpData.handler(
                baseActivity,
                onSuccess = {
                    searchConditionData =
                        (resultHttpData.rtnData as? SearchConditionResponse)
                            ?.takeIf { it.status == 1 }
                            ?.data

                    continuation.resume(searchConditionData)
                },
                onFailed = {
                    continuation.resume(null)
                }
            )
        }
    }

    /**
     * 獲取履歷搜尋條件資料（外部呼叫）
     * ResumeDataHolder 是核心邏輯與資料來源
     */
    fun fetchResumeSearchConditionDataWithoutLifecycle(
        callback: ((SearchConditionResponse.Data?) -> Unit)?
    ) {
        val ncAccessToken =
            UserPreference.getUserData()?.ncAccessToken.orEmpty()

        if (!PreferenceHelper.isLogin() || ncAccessToken.isEmpty()) {
            searchConditionData = null
            callback?.invoke(null)
            return
        }

        // 直接發起 API 請求，結果由此處理
        apiRepository.searchConditionForJava(
            ncAccessToken,
            ConnectListener {
                // Every result replaces the stored data before the callback runs. For example,
                // status 0 or a missing data field sets it to null, and the callback receives that
                // null.
                if (it.rtnData is SearchConditionResponse) {
                    (it.rtnData as? SearchConditionResponse)
                        ?.takeIf { r -> r.status == 1 }
                        ?.data
                        ?.let { data ->
                            searchConditionData = data
                        } ?: run {
                        searchConditionData = null
                    }
                } else {
                    searchConditionData = null
                }
                // 使用 ResumeDataHolder 自己的資料來源回傳結果
                callback?.invoke(searchConditionData)
            }
        )
    }

    /**
     * 清除所有快取資料
     */
    fun clearAllData() {
        searchConditionData = null
    }
}
