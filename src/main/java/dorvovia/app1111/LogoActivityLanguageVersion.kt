/*
 * Applies the server's language-version response at startup by storing the function-switch
 * version, the marketing list version and the custom-theme flag, then either downloading the job
 * language package or reloading the cached dictionary. Each branch completes the deferred, the
 * download branches from inside the callApiJobLang callback, so an awaiting caller resumes once
 * language data is settled.
 */
package dorvovia.app1111

import com.lorderel.function.connect.ResultHttpData
import com.lorderel.function.utils.Utils
import com.lorderel.newapi.model.LatestJobLangVersionResponse
import dorvovia.app1111.core_lib.helper.LanguageHelper
import dorvovia.app1111.core_lib.helper.PreferenceHelper
import kotlinx.coroutines.CompletableDeferred

internal suspend fun LogoActivity.handleLanguageVersion(
    data: ResultHttpData,
    deferred: CompletableDeferred<Unit>
) {
    // A null or other-typed payload makes every field below fall back to empty strings, and custom
    // theme to false.
    val response = data.rtnData as? LatestJobLangVersionResponse
    val langJobVersion = response?.langJobVersion
    val localVersion = helper.getLocalLanguageVersion()
    PreferenceHelper.setFunctionSwitchVersion(response?.funcVersion.orEmpty())
    marketingListVersion = response?.marketingListVersion.orEmpty()
    if (Utils.isTestFileExist()) {
        // With the test file present, the saved version is cleared and the package is always
        // downloaded again.
        helper.saveLocalLanguageVersion("")
        callApiJobLang { deferred.complete(Unit) }
    } else if (localVersion == null || localVersion != langJobVersion || PreferenceHelper.getLanguagePackageAppVersion().isEmpty() || PreferenceHelper.getLanguagePackageAppVersion() != BuildConfig.VERSION_NAME)
        // Download the language package unless the cached one matches both the server and app versions
        callApiJobLang { isSuccess ->
            if (isSuccess) helper.saveLocalLanguageVersion(langJobVersion.orEmpty())
            deferred.complete(Unit)
        }
    else {
        LanguageHelper.INSTANCE.reloadDictionaryMap()
        deferred.complete(Unit)
    }
    PreferenceHelper.setCustomTheme(response?.customTheme == true)
}
