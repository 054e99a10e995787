/*
 * Keeps two in-memory banner lists for the home page, one per AdBannerKind, inside one lazily
 * built instance. Each getter hands back its cached list at once. While that cache is null, the
 * getter launches a coroutine on Dispatchers.IO in the caller's lifecycle scope and calls
 * ApiRepository.adBanner for its kind. It then passes the ConnectListener result to the matching
 * handler. A result that is not an OtherAdBannerResponse calls back with an empty list and leaves
 * the cache null, so the next call requests again.
 */
package dorvovia.app1111.holder

import androidx.lifecycle.LifecycleCoroutineScope
import com.lorderel.function.connect.ConnectListener
import com.lorderel.function.connect.ResultHttpData
import com.lorderel.newapi.core.ApiRepository
import com.lorderel.newapi.core.RetrofitApiManager
import com.lorderel.newapi.element.AdBannerKind
import com.lorderel.newapi.model.OtherAdBannerResponse
import kotlin.LazyThreadSafetyMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 首頁廣告資料受信機
 *
 * 負責管理首頁廣告資料的獲取和快取操作
 *
 * ```kotlin
 * // 獲取全時段廣告資料
 * HomeAdBannerDataHolder.INSTANCE.getFullJobAdBanners(lifecycleScope) { data ->
 *     // 處理全時段廣告資料
 * }
 *
 * // 獲取兼職廣告資料
 * HomeAdBannerDataHolder.INSTANCE.getPartTimeJobAdBanners(lifecycleScope) { data ->
 *     // 處理兼職廣告資料
 * }
 * ```
 */
class HomeAdBannerDataHolder private constructor() {

    companion object {
        /**
         * 單例實例（惰性初始化 + 同步鎖）
         */
        @JvmStatic
        val INSTANCE: HomeAdBannerDataHolder by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            // The constructor is private, so both caches are shared by every caller of INSTANCE.
            HomeAdBannerDataHolder()
        }
    }

    // 全時段廣告資料
    private var fullJobAdBanners: List<OtherAdBannerResponse.Data.Banner>? = null

    // 兼職廣告資料
    private var partTimeJobAdBanners: List<OtherAdBannerResponse.Data.Banner>? = null

    /**
     * 獲取全時段廣告資料
     *
     * @param scope 協程生命週期範圍
     * @param onComplete 獲取資料完成的回調函數
     */
    fun getFullJobAdBanners(
        scope: LifecycleCoroutineScope,
        onComplete: (List<OtherAdBannerResponse.Data.Banner>) -> Unit
    ) {
        // Read once into a local so the null check and the callback see the same value. Two calls
        // made before the first response arrives each start their own request.
        val banners = fullJobAdBanners
        if (banners == null) {
            scope.launch(Dispatchers.IO) {
                ApiRepository(RetrofitApiManager).adBanner(
                    AdBannerKind.HOME_PAGE_FULL,
                    ConnectListener { resultHttpData ->
                        handleFullJobAdBanners(this@launch, onComplete, resultHttpData)
                    }
                )
            }
        } else {
            onComplete(banners)
        }
    }

    /**
     * 獲取兼職廣告資料
     *
     * @param scope 協程生命週期範圍
     * @param onComplete 獲取資料完成的回調函數
     */
    fun getPartTimeJobAdBanners(
        scope: LifecycleCoroutineScope,
        onComplete: (List<OtherAdBannerResponse.Data.Banner>) -> Unit
    ) {
        val banners = partTimeJobAdBanners
        if (banners == null) {
            scope.launch(Dispatchers.IO) {
                ApiRepository(RetrofitApiManager).adBanner(
                    AdBannerKind.HOME_PAGE_PART,
                    ConnectListener { resultHttpData ->
                        handlePartTimeJobAdBanners(this@launch, onComplete, resultHttpData)
                    }
                )
            }
        } else {
            onComplete(banners)
        }
    }

    // Helper 方法：處理全時段廣告資料（回應不成功時不回調）
    private fun handleFullJobAdBanners(
        coroutineScope: CoroutineScope,
        callback: (List<OtherAdBannerResponse.Data.Banner>) -> Unit,
        resultHttpData: ResultHttpData
    ) {
        (resultHttpData.rtnData as? OtherAdBannerResponse)?.let { response ->
            if (response.isSuccess == true) {
                // Reached only when isSuccess is true. When it is false or null, the if yields
                // Unit, so the let result is not null, the elvis fallback is skipped and
                // onComplete is never called. Only the first element of data is used, and a
                // missing list is stored as emptyList(), which later calls return without a
                // request.
                fullJobAdBanners = response.data?.getOrNull(0)?.dataList ?: emptyList()
                callback(fullJobAdBanners ?: emptyList())
            }
        } ?: callback(emptyList())
    }

    // Helper 方法：處理兼職廣告資料（回應不成功時不回調）
    private fun handlePartTimeJobAdBanners(
        coroutineScope: CoroutineScope,
        callback: (List<OtherAdBannerResponse.Data.Banner>) -> Unit,
        resultHttpData: ResultHttpData
    ) {
        (resultHttpData.rtnData as? OtherAdBannerResponse)?.let { response ->
            if (response.isSuccess == true) {
                // Same rule as the full-time handler. For example, data = [] gives getOrNull(0) =
                // null, so the cache becomes emptyList() and the callback gets [].
                partTimeJobAdBanners = response.data?.getOrNull(0)?.dataList ?: emptyList()
                callback(partTimeJobAdBanners ?: emptyList())
            }
        } ?: callback(emptyList())
    }
}
