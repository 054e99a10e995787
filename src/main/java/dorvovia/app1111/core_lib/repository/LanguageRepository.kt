/*
 * Persists language packages through two DAOs: texts go to TranslationDao and each language's
 * version to LanguageDao. LanguageHelper reads the texts back as one map through getDictionary.
 */
package dorvovia.app1111.core_lib.repository

import android.content.Context
import dorvovia.app1111.core_lib.database.LanguageDao
import dorvovia.app1111.core_lib.database.TranslationDao

/** The stored language package: its version per language and the server's translated texts. */
class LanguageRepository(
    val context: Context,
    private val localDao: LanguageDao,
    private val serverTranslationBankDao: TranslationDao,
) {
    fun getDictionary(): Map<String, String> = serverTranslationBankDao.getAll()

    /** Replaces the stored texts with a downloaded package and records its version. */
    fun savePackage(languageCode: String, version: String, texts: Map<String, String>) {
        serverTranslationBankDao.replaceAll(texts)
        // Runs after the texts are replaced, so a version is written only once replaceAll has
        // returned.
        localDao.saveVersion(languageCode, version)
    }
}
