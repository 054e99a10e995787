package dorvovia.app1111

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.lorderel.CustomLib.framework.BaseActivity
import com.lorderel.newapi.core.I18nApiRepository
import com.lorderel.newapi.core.I18nRetrofitApiManager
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
        private val prefs = context.getSharedPreferences("language_version", Context.MODE_PRIVATE)

        fun getLocalLanguageVersion(): String? = prefs.getString(KEY_VERSION, null)

        fun saveLocalLanguageVersion(version: String) = prefs.edit().putString(KEY_VERSION, version).apply()

        private companion object {
            const val KEY_VERSION = "local_language_version"
        }
    }

    val helper by lazy { LanguageVersionHelper(this) }

    /** The marketing list version the server announced with the language version. */
    var marketingListVersion: String = ""

    private val i18nApiRepository by lazy { I18nApiRepository(I18nRetrofitApiManager) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_logo)
        lifecycleScope.launch {
            val data = i18nApiRepository.getLatestJobLangVersion()
            val deferred = CompletableDeferred<Unit>()
            runCatching {
                handleLanguageVersion(data, deferred)
                deferred.await()
            }
            ensureActive()
            startActivity(Intent(this@LogoActivity, MainActivity::class.java))
            finish()
        }
    }

    /** Downloads the app language's package; [callback] tells whether it was stored. */
    fun callApiJobLang(callback: (Boolean) -> Unit) {
        lifecycleScope.launch {
            val data = i18nApiRepository.getJobLang(LanguageHelper.INSTANCE.getLanguageCode())
            val pack = data.rtnData as? LanguagePackResponse
            val isSaved = data.isSuccess && pack != null && runCatching { LanguageHelper.INSTANCE.saveLanguagePack(pack) }.isSuccess
            // The stored package now belongs to this app version.
            if (isSaved) PreferenceHelper.setLanguagePackageAppVersion(BuildConfig.VERSION_NAME)
            callback(isSaved)
        }
    }
}
