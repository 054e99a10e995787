/*
 * Fetches a theme from the I18N API and keeps its parsed fields in memory for the home to read.
 * The theme is handed out only while the custom-theme preference is on.
 */
package dorvovia.app1111.helper

import com.google.gson.Gson
import com.lorderel.newapi.core.I18nApiRepository
import com.lorderel.newapi.core.I18nRetrofitApiManager
import com.lorderel.newapi.core.requestTheme
import dorvovia.app1111.core_lib.helper.PreferenceHelper

/** The festival theme the server can turn on: a header picture and colours of the home. */
object CustomThemeHelper {
    data class AppResource(
        val homeHeaderImage: Image? = null,
        val roleTypeTabTextColor: String? = null,
        val searchHistoryTextColor: String? = null,
    ) {
        data class Image(val url: String? = null)
    }

    /**
     * Volatile, so a theme written by fetchTheme is seen by readers on any thread.
     */
    @Volatile
    private var appResource: AppResource? = null

    /** The fetched theme while custom themes are on, else null (the app's own look). */
    @JvmStatic
    fun getAppResource(): AppResource? = appResource?.takeIf { PreferenceHelper.isCustomTheme() }

    /** Fetches the theme; its "appResource" part (or the whole answer) holds the fields above. */
    suspend fun fetchTheme() {
        // A failed request or an empty body returns early and keeps the theme already held.
        val body = runCatching { I18nApiRepository(I18nRetrofitApiManager).requestTheme().body() }.getOrNull() ?: return
        val gson = Gson()
        val tree = gson.toJsonTree(body)
        val json = tree.takeIf { it.isJsonObject }?.asJsonObject?.get("appResource") ?: tree
        // A parse failure, by contrast, stores null and clears any earlier theme.
        appResource = runCatching { gson.fromJson(json, AppResource::class.java) }.getOrNull()
    }
}
