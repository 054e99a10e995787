/*
 * Sets up process-wide services when the app starts: a random per-launch id, Firebase, remote
 * config, fonts, analytics, language and preference helpers, local storage and the API clients. A
 * weak reference to the most recently resumed activity is kept current by lifecycle callbacks.
 * Location lookups and the re-login dialogs both use that activity. API failures sent to the
 * shared listener are recorded in Crashlytics unless a test file exists or the error is a host
 * lookup failure or a cancellation, and API event timings are sent to analytics as response-level
 * events. The database and repositories are created lazily on first access.
 */
package dorvovia.app1111

import android.app.Activity
import android.app.Application
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import com.lorderel.CustomLib.framework.BaseActivity
import com.lorderel.CustomLib.view.CustomDialog.CustomAlertDialogNew
import com.lorderel.api.ApiManager
import com.lorderel.api.data.JobData.ExtensionData
import com.lorderel.function.utils.Utils
import com.lorderel.interaction.FirebaseApiEventListener
import com.lorderel.interaction.LocationListener
import com.lorderel.newapi.core.AppInfoProvider
import com.lorderel.newapi.core.I18nRetrofitApiManager
import com.lorderel.newapi.core.RetrofitApiManager
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import dorvovia.app1111.RemoteConfig.AppConfigClient
import dorvovia.app1111.Utils.FontsOverrideUtil
import dorvovia.app1111.Utils.Utils as AppUtils
import dorvovia.app1111.auth.AccessTokenAuthenticator
import dorvovia.app1111.auth.ReLoginCallback
import dorvovia.app1111.core_lib.database.AppDatabase
import dorvovia.app1111.core_lib.helper.LanguageHelper
import dorvovia.app1111.core_lib.helper.PreferenceHelper
import dorvovia.app1111.core_lib.repository.LanguageRepository
import dorvovia.app1111.core_lib.repository.PartTimeSearchRepository
import dorvovia.app1111.helper.ApiExceptionLogHelper
import dorvovia.app1111.helper.ReLoginHelper
import dorvovia.app1111.manager.FirebaseAnalyticsManager
import dorvovia.app1111.manager.LocalSQLiteManager
import dorvovia.app1111.prefs.UserPreference
import java.lang.ref.WeakReference
import java.net.UnknownHostException
import java.util.UUID
import java.util.concurrent.CancellationException

/**
 * 應用程式主要類別。
 */
class MainApplication : Application() {

    /**
     * app uuid，app 當次啟動的期間都一樣，重開 app 就會改變。
     */
    var appUUID: String = ""
        private set
        get
    /**
     * Weak so that a tracked activity can still be garbage collected. The getter returns null once
     * the activity is gone.
     */
    private var currentActivityRef: WeakReference<Activity>? = null
    /**
     * Refers to the login-failed dialog while it is on screen. Its dismiss listener sets this back
     * to null.
     */
    private var loginFailedDialog: CustomAlertDialogNew? = null
    /**
     * One instance is handed to both ApiManager and RetrofitApiManager in onCreate, so both
     * clients report failures and timings the same way.
     */
    private val firebaseApiEventListener = object : FirebaseApiEventListener {
        override fun onAPICallFailed(actionCode: Int, throwable: Throwable) {
            val log = "API 錯誤：${actionCode}"
            // Both checks must pass before recording. The wrapper exception carries the action
            // code in its message and keeps the original throwable as its cause.
            if (!Utils.isTestFileExist() && !ignoreCrashlyticsRecord(throwable)) {
                Firebase.crashlytics.recordException(Exception(log, throwable))
            }
        }

        override fun onEventSent(event: String, respTime: Long) {
            if (!Utils.isTestFileExist()) {
                // The event name joins three parts with underscores: the event, the response level
                // for respTime, and the current-time level.
                val log = event + "_" + AppUtils.getRespLevel(respTime) + "_" +
                        AppUtils.getRespLevelCurrentTime()
                FirebaseAnalyticsManager.sendEvent(log, null, "apiReactLevel")
            }
        }
    }
    private val lifecycleCallbacks = object : ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityResumed(activity: Activity) {
            currentActivityRef = WeakReference(activity)
        }
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {
            // Cleared only when the destroyed activity is still the tracked one. If activity A is
            // destroyed after B has resumed, the reference to B is kept.
            if (currentActivityRef?.get() == activity) {
                currentActivityRef = null
            }
        }
    }
    /**
     * Each call reads the last known location from the system LocationManager and passes the
     * current activity, which may be null when no activity is tracked.
     */
    private val locationListener = object : LocationListener {
        override fun onLocationChanged(): Location? {
            val locationManager = applicationContext.getSystemService(LOCATION_SERVICE) as LocationManager
            return AppUtils.getLastKnownLocation(locationManager, currentActivity)
        }
    }
    /**
     * First touched in onCreate when it is passed to LanguageHelper. That access also triggers the
     * lazy database initializer.
     */
    private val languageRepository by lazy {
        LanguageRepository(
            context = applicationContext,
            localDao = database.languageDao(),
            serverTranslationBankDao = database.translationDao()
        )
    }
    /**
     * Builds a new provider on each call. The talent number falls back to an empty string when no
     * user data is stored.
     */
    private fun getAppInfoProvider() : AppInfoProvider {
        return object : AppInfoProvider {
            override fun getAppVersion(): String {
                return BuildConfig.VERSION_NAME
            }

            override fun getTalentNo(): String {
                return UserPreference.getUserData()?.talentNo ?: ""
            }

            override fun getUuid(): String {
                return ApiExceptionLogHelper.getUUID()
            }
        }
    }

    /**
     * 目前位於前景的 Activity，已被銷毀或回收時為 null。
     */
    private val currentActivity: Activity?
        get() = currentActivityRef?.get()



    /**
     * 延遲初始化資料庫實例
     */
    val database: AppDatabase by lazy {
        AppDatabase.Companion.getDatabase(this)
    }

    /**
     * 提供職缺搜尋資料的 Repository。
     */
    val partTimeSearchRepository: PartTimeSearchRepository by lazy {
        PartTimeSearchRepository(database)
    }

    override fun onCreate() {
        super.onCreate()
        // Assigned first in onCreate, so every later reader in this process sees the same id.
        appUUID = UUID.randomUUID().toString()
        // Runs before FirebaseAnalyticsManager.init and before the listeners that report through
        // Firebase are registered.
        FirebaseApp.initializeApp(this)
        AppConfigClient.initContext(this)
        FontsOverrideUtil.init(this)
        FirebaseAnalyticsManager.init(this)
        LanguageHelper.INSTANCE.init(languageRepository)
        PreferenceHelper.initialized(this)
        LocalSQLiteManager.initialized(this)
        // Registered before the API managers receive the location listener and the authenticator,
        // both of which read currentActivity.
        registerActivityLifecycleCallbacks(lifecycleCallbacks)

        ApiManager.setFirebaseApiEventListener(firebaseApiEventListener)
        ApiManager.setLocationListener(locationListener)

        // RetrofitApiManager 相關
        RetrofitApiManager.setAuthenticator(AccessTokenAuthenticator(this,
            UserPreference,
            object : ReLoginCallback {
                override fun onAccountSuspended(extensionData: ExtensionData) {
                    // If no activity is tracked, the callback does nothing. Inside the posted
                    // block, currentActivity is read again because the tracked activity may have
                    // changed before the block runs. Only a BaseActivity shows the dialog.
                    currentActivity?.runOnUiThread {
                        val current = currentActivity
                        if (current is BaseActivity) {
                            ReLoginHelper.createPermissionDialog(current, extensionData).show()
                        }
                    }
                }

                override fun onLoginFailed(message: String) {
                    // Same pattern as onAccountSuspended: nothing happens without a tracked
                    // activity, and an activity that is not a BaseActivity is skipped.
                    currentActivity?.runOnUiThread {
                        val current = currentActivity
                        if (current is BaseActivity) {
                            loginFailedDialog = ReLoginHelper.createLoginFailedDialog(current,
                                message)
                            loginFailedDialog?.setOnDismissListener {
                                loginFailedDialog = null
                            }
                            loginFailedDialog?.show()
                            loginFailedDialog?.setSingleConfirmButton(true)
                            // 手動觸發 logout API
                            ReLoginHelper.callLogoutApi(current) {
                                ReLoginHelper.logoutRemoveData(current)
                            }
                        }
                    }
                }
            }, locationListener))
        // Retrofit calls use the same listener as ApiManager, so they follow the same Crashlytics
        // filter and response-level events.
        RetrofitApiManager.firebaseApiEventListener = firebaseApiEventListener
        RetrofitApiManager.appVersion = BuildConfig.VERSION_NAME

        // I18nRetrofitApiManager 相關
        I18nRetrofitApiManager.setAppInfoProvider(getAppInfoProvider())
        // Both API clients share one location listener, so they report the same location.
        I18nRetrofitApiManager.setLocationListener(locationListener)
    }

    /**
     * 判斷是否忽略 crash report。
     */
    private fun ignoreCrashlyticsRecord(throwable: Throwable): Boolean {
        // Checks the throwable and its direct cause only. An exception whose cause is an
        // UnknownHostException returns true, but an UnknownHostException nested two causes deep
        // returns false.
        return when (throwable) {
            is UnknownHostException,
            is CancellationException -> true
            else -> {
                throwable.cause is UnknownHostException ||
                        throwable.cause is CancellationException
            }
        }
    }

    companion object {
        private const val TAG = "MainApplication"
    }
}
