/*
 * Turns the comma-joined codes and names stored in a resume into display text in the app's
 * language. Option names are translated directly. City codes are first matched against the city
 * list cached as JSON in the preferences.
 */
package dorvovia.app1111.helper

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lorderel.api.data.JobPost.BaseOptionType
import dorvovia.app1111.core_lib.extension.toStringList
import dorvovia.app1111.core_lib.helper.LanguageHelper
import dorvovia.app1111.core_lib.helper.PreferenceHelper

/** Texts of a resume's saved options in the app's language. */
object ResumeHelper {
    /** Comma-joined option names, each translated, e.g. "門市人員,收銀員". */
    @JvmStatic
    fun getTranslatedOptionsText(names: String?): String =
        names.toStringList().joinToString(",") { LanguageHelper.INSTANCE.getTranslatedTextByStrId(it) }

    /** The names of comma-joined city codes, looked up in the cached city list and translated. */
    @JvmStatic
    fun getTranslatedCityName(cityCodes: String?): String {
        // A missing or unreadable cached list becomes an empty list. Every code is then dropped
        // and the result is an empty string.
        val cities: List<BaseOptionType> = runCatching {
            Gson().fromJson<List<BaseOptionType>>(
                PreferenceHelper.getCityList(), object : TypeToken<List<BaseOptionType>>() {}.type
            )
        }.getOrNull().orEmpty()
        // Codes match on the option's number as text. Unknown codes are skipped, so "1,99" with
        // only city 1 cached yields a single name.
        return cityCodes.toStringList().mapNotNull { code -> cities.firstOrNull { it.no.toString() == code } }
            .joinToString(",") { LanguageHelper.INSTANCE.getTranslatedTextByStrId(it.name) }
    }
}
