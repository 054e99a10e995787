/*
 * Parses a query string such as "kw=a&role=2&area=1,3". It overwrites only the fields of the given
 * SearchData whose parameters are present and non-empty. Each code list becomes options by looking
 * every code up in the matching cached JSON list. Job categories use the list for the job type, so
 * role is applied before duty.
 */
package dorvovia.app1111.helper

import android.content.Context
import android.net.Uri
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lorderel.api.data.JobData.SearchData
import com.lorderel.api.data.JobPost.BaseOptionType
import dorvovia.app1111.core_lib.extension.toStringList
import dorvovia.app1111.core_lib.helper.PreferenceHelper

/** Applies the search parameters of a link or hot keyword ("kw=…&role=2&area=…") to a search. */
object SearchParamHelper {

    /**
     * Sets on [searchData] what [param] gives: keyword (kw), job type (role), areas (area),
     * categories (duty), industries (trade), near-MRT distance (mrt) and update period (xjt).
     * Codes take their names from the cached option lists.
     */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun setKeySearchData(context: Context, param: String, searchData: SearchData) {
        // The leading '?' is normalised so that both "?kw=a" and "kw=a" parse as a query.
        val uri = Uri.parse("?" + param.removePrefix("?"))
        fun value(key: String) = uri.getQueryParameter(key)?.takeIf { it.isNotEmpty() }
        fun options(key: String, json: () -> String): ArrayList<BaseOptionType>? {
            // An absent or empty parameter returns null. The existing list is then left untouched
            // rather than cleared.
            val codes = value(key).toStringList().ifEmpty { return null }
            val known: List<BaseOptionType> = runCatching {
                Gson().fromJson<List<BaseOptionType>>(json(), object : TypeToken<List<BaseOptionType>>() {}.type)
            }.getOrNull().orEmpty()
            // A code missing from the cached list still becomes an option holding only its number,
            // or 0 when it is not numeric, so no code is lost.
            return codes.mapTo(ArrayList()) { code ->
                known.firstOrNull { it.no.toString() == code } ?: BaseOptionType(code.toIntOrNull() ?: 0)
            }
        }
        value("kw")?.let { searchData.keyword = it }
        value("role")?.toIntOrNull()?.let { searchData.type = it }
        options("area") { PreferenceHelper.getCityList() }?.let { searchData.areaList = it }
        // Reads searchData.type after role has been applied above. Moving these lines changes
        // which category list is consulted.
        options("duty") { PreferenceHelper.getWorkTypeList(searchData.type) }?.let { searchData.dutyList = it }
        options("trade") { PreferenceHelper.getTradeList() }?.let { searchData.tradeList = it }
        value("mrt")?.let { searchData.workToMRTDistance = it }
        value("xjt")?.let { searchData.xjt = it }
    }
}
