/*
 * Splash activity driven by one coroutine. It asks the i18n repository for the latest language
 * version, waits for handleLanguageVersion to complete a CompletableDeferred, reloads the option
 * lists into preferences, then starts MainActivity and finishes itself. Failures inside the
 * language step are caught by runCatching, and failed option lists are skipped one by one.
 * LanguageVersionHelper keeps the stored package version in its own preferences file, and
 * callApiJobLang downloads and stores a package for the current language.
 */
package dorvovia.app1111

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.google.gson.Gson
import com.lorderel.CustomLib.framework.BaseActivity
import com.lorderel.newapi.core.ApiRepository
import com.lorderel.newapi.core.I18nApiRepository
import com.lorderel.newapi.core.I18nRetrofitApiManager
import com.lorderel.newapi.core.RetrofitApiManager
import com.lorderel.newapi.core.sendGetJsonData
import com.lorderel.newapi.model.LanguagePackResponse
import dorvovia.app1111.core_lib.helper.LanguageHelper
import dorvovia.app1111.core_lib.helper.PreferenceHelper
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

/**
 * The launcher: brings the language package up to date (see [handleLanguageVersion]), then opens
 * [MainActivity]. A failed request still goes on to MainActivity.
 */
class LogoActivity : BaseActivity() {

    /** Keeps the version of the language package stored on the device. */
    class LanguageVersionHelper(context: Context) {
        /**
         * A private preferences file named language_version, separate from PreferenceHelper's
         * storage.
         */
        private val prefs = context.getSharedPreferences("language_version", Context.MODE_PRIVATE)

        /**
         * Null until a version has been saved.
         */
        fun getLocalLanguageVersion(): String? = prefs.getString(KEY_VERSION, null)

        /**
         * apply() writes to disk in the background, while the new value is readable at once.
         */
        fun saveLocalLanguageVersion(version: String) = prefs.edit().putString(KEY_VERSION, version).apply()

        private companion object {
            const val KEY_VERSION = "local_language_version"
        }
    }

    /**
     * Built on first use, with this activity as its context.
     */
    val helper by lazy { LanguageVersionHelper(this) }

    /** The marketing list version the server announced with the language version. */
    var marketingListVersion: String = ""

    /**
     * Lazy, so the repository is only built when the startup coroutine first needs it.
     */
    private val i18nApiRepository by lazy { I18nApiRepository(I18nRetrofitApiManager) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_logo)
        // lifecycleScope cancels this coroutine when the activity is destroyed.
        lifecycleScope.launch {
            val data = i18nApiRepository.getLatestJobLangVersion()
            // The coroutine suspends at await() until the deferred handed to handleLanguageVersion
            // is completed.
            val deferred = CompletableDeferred<Unit>()
            // runCatching also swallows an exception the deferred completes with, and even a
            // CancellationException, so the flow always continues to loadOptionLists.
            runCatching {
                handleLanguageVersion(data, deferred)
                deferred.await()
            }
            // Runs after the language step whether or not that step succeeded.
            loadOptionLists()
            // A cancellation swallowed by runCatching above is rethrown here, so a destroyed
            // activity does not start MainActivity.
            ensureActive()
            startActivity(Intent(this@LogoActivity, MainActivity::class.java))
            // Removes the splash, so back from MainActivity does not return to it.
            finish()
        }
    }

    /**
     * Stores the area (50001), job-category (50002, under each role that has its own list) and
     * industry (50003) options that the screens read from PreferenceHelper; a failed file keeps the stored list.
     */
    private suspend fun loadOptionLists() {
        // A new ApiRepository on RetrofitApiManager, separate from the i18n repository.
        val repository = ApiRepository(RetrofitApiManager)
        // Each body is turned back into a JSON string with Gson. A thrown call or a null body
        // gives null, so that list's setter is skipped and the old list stays.
        suspend fun json(action: Int) = runCatching { repository.sendGetJsonData(action).body() }.getOrNull()?.let { Gson().toJson(it) }
        json(50001)?.let { PreferenceHelper.setCityList(it) }
        // The same category JSON is stored under each of 1, 2, 4 and 16, so all four read one
        // list.
        json(50002)?.let { duty -> listOf(1, 2, 4, 16).forEach { PreferenceHelper.setWorkTypeList(it, duty) } }
        json(50003)?.let { PreferenceHelper.setTradeList(it) }
    }

    /** Downloads the app language's package; [callback] tells whether it was stored. */
    fun callApiJobLang(callback: (Boolean) -> Unit) {
        // Runs in lifecycleScope, so the download is tied to this activity's lifetime.
        lifecycleScope.launch {
            val data = i18nApiRepository.getJobLang(LanguageHelper.INSTANCE.getLanguageCode())
            val pack = data.rtnData as? LanguagePackResponse
            // True only when the call succeeded, rtnData is a LanguagePackResponse and saving did
            // not throw. For example, a success carrying other data gives false.
            val isSaved = data.isSuccess && pack != null && runCatching { LanguageHelper.INSTANCE.saveLanguagePack(pack) }.isSuccess
            // The stored package now belongs to this app version.
            if (isSaved) PreferenceHelper.setLanguagePackageAppVersion(BuildConfig.VERSION_NAME)
            // lifecycleScope runs on the main dispatcher, so the callback runs on the main thread.
            callback(isSaved)
        }
    }
}
