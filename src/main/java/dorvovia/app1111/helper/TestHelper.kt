/*
 * Keeps a process-wide list of test account identifiers, loaded from an app setting, and checks
 * whether the logged-in user matches one of them. fetchTestAccounts must finish before
 * isTestAccount can return true, because an empty list always answers false.
 */
package dorvovia.app1111.helper

import com.lorderel.CustomLib.framework.BaseActivity
import com.lorderel.newapi.core.V5ApiRepository
import com.lorderel.newapi.core.V5RetrofitApiManager
import com.lorderel.newapi.element.AppSettingId
import com.lorderel.newapi.model.AppSettingResponse
import com.lorderel.newapi.model.AppSettingTestAccount
import com.google.gson.Gson
import dorvovia.app1111.core_lib.helper.PreferenceHelper
import dorvovia.app1111.extension.handler
import dorvovia.app1111.prefs.UserPreference
import java.util.Locale
import kotlin.jvm.JvmStatic
import kotlinx.coroutines.CompletableDeferred

object TestHelper {
    /**
     * Shared by both methods; filled on a successful fetch and cleared on a bad format or a failed
     * request.
     */
    private val testAccounts: MutableList<String> = mutableListOf()

    /**
     * 取得測試帳號
     */
    @JvmStatic
    suspend fun fetchTestAccounts(activity: BaseActivity) {
        // Loads at most once while the list is non-empty; a fetch that yields no accounts leaves
        // it empty, so the next call tries again.
        if (testAccounts.isNotEmpty() || !PreferenceHelper.isLogin()) return
        // Turns the callback-based handler into a suspend call; both branches complete it so the
        // await below returns.
        val deferred = CompletableDeferred<Unit>()
        val data = V5ApiRepository(V5RetrofitApiManager).getAppSetting(AppSettingId.TEST_ACCOUNT)
        data.handler(activity, {
            // The setting's result field is itself a JSON string holding the account list; an
            // empty one reads as null.
            (data.rtnData as? AppSettingResponse)?.result
                ?.let { Gson().fromJson(it, AppSettingTestAccount::class.java) }
                ?.run { testAccounts.addAll(accountList.map { it.account }) }
                ?: testAccounts.clear() //非正規格式清空名單

            deferred.complete(Unit)
        }) {
            testAccounts.clear() //api連線失敗清空名單
            deferred.complete(Unit)
        }
        deferred.await()
    }

    /**
     * 格式化測試公司名稱
     * @param deliveryType 加入公司貢獻度
     */
    @JvmStatic
    fun formatTestCompanyName(companyName: String, deliveryType: Int?): String {
        // A null deliveryType is shown as 0, e.g. deliveryType 3 gives "(3) Name" and null gives
        // "(0) Name".
        return String.format(Locale.getDefault(), "(%d) %s", deliveryType ?: 0, companyName)
    }

    /**
     * 檢查目前使用中的帳號是否為測試帳號
     */
    @JvmStatic
    fun isTestAccount(): Boolean {
        if (PreferenceHelper.isLogin() && testAccounts.isNotEmpty()) {
            // Matches on either the user id or the stored mobile phone and returns on the first
            // hit; a missing phone is compared as the literal "Nothing".
            testAccounts.forEach { account ->
                if (account == PreferenceHelper.getUserId() ||
                    account == (UserPreference.getUserData()?.mobilePhone ?: "Nothing")) {
                    return true
                }
            }
        }
        return false
    }
}
