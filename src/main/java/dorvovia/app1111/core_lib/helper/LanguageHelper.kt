/*
 * Serves app texts from an in-memory map loaded through LanguageRepository, falling back to the
 * app's string resources. init must run first, since it sets the lateinit repository and loads the
 * map; every lookup then reads whichever map was stored last. Server keys are matched against
 * resource entry names.
 */
package dorvovia.app1111.core_lib.helper

import android.annotation.SuppressLint
import androidx.annotation.StringRes
import com.lorderel.newapi.model.LanguagePackResponse
import dorvovia.app1111.core_lib.repository.LanguageRepository

/**
 * Texts of the app in the downloaded language package. A text the package lacks falls back to the
 * app's own string resource of the same name.
 */
class LanguageHelper private constructor() {
    private lateinit var repository: LanguageRepository

    @Volatile
    private var dictionary: Map<String, String> = emptyMap()

    fun init(repository: LanguageRepository) {
        this.repository = repository
        reloadDictionaryMap()
    }

    /** Reads the stored package again. */
    fun reloadDictionaryMap() {
        dictionary = repository.getDictionary()
    }

    /** The language the app shows: the one of its string resources. */
    fun getLanguageCode(): String = LANGUAGE_CODE

    /** Stores a downloaded package and uses it at once. */
    fun saveLanguagePack(pack: LanguagePackResponse) {
        val texts = pack.data.orEmpty()
        repository.savePackage(LANGUAGE_CODE, pack.version.orEmpty(), texts)
        dictionary = texts
    }

    fun getTranslatedText(@StringRes resId: Int): String {
        val resources = repository.context.resources
        // The key is the entry name, so R.string.ok is looked up as "ok"; a key missing from the
        // map falls back to the resource text.
        return dictionary[resources.getResourceEntryName(resId)] ?: resources.getString(resId)
    }

    /** The text stored under [strId]; without one, the string resource so named, else [strId] itself. */
    @SuppressLint("DiscouragedApi")
    fun getTranslatedTextByStrId(strId: String): String {
        dictionary[strId]?.let { return it }
        val context = repository.context
        // getIdentifier returns 0 for an unknown name, which is why 0 selects strId itself.
        val resId = context.resources.getIdentifier(strId, "string", context.packageName)
        return if (resId != 0) context.getString(resId) else strId
    }

    companion object {
        private const val LANGUAGE_CODE = "zh-TW"

        @JvmStatic
        val INSTANCE: LanguageHelper by lazy { LanguageHelper() }
    }
}
