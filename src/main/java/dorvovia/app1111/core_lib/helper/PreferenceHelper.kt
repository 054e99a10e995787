/*
 * Keeps app settings as key/value pairs in one private SharedPreferences file, through a single
 * object that Java reaches via @JvmStatic. initialized must run first, because every read and
 * write goes through the lateinit context and fails before it is set. Absent strings read as
 * empty. Writes use apply, so they return before the disk write finishes. Login state and user id
 * come from UserPreference, not from this file.
 */
package dorvovia.app1111.core_lib.helper

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import dorvovia.app1111.prefs.UserPreference
import java.util.UUID

/** The app's stored settings: login state, device id, versions, cached option lists, records. */
@SuppressLint("StaticFieldLeak")
object PreferenceHelper {
    private const val PREFS = "app_preference"

    /** The application context, set once by [initialized]. */
    lateinit var context: Context
        private set
    /**
     * Fetched on every access rather than cached; it depends on context, so using it before
     * initialized throws UninitializedPropertyAccessException.
     */
    private val prefs: SharedPreferences
        get() = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    @JvmStatic
    fun initialized(context: Context) {
        // Only the application context is kept, so this static field never holds an Activity
        // alive.
        this.context = context.applicationContext
    }

    /**
     * An absent key reads as an empty string, so callers test for empty rather than null.
     */
    internal fun getString(key: String): String = prefs.getString(key, null).orEmpty()

    internal fun putString(key: String, value: String) = prefs.edit().putString(key, value).apply()

    @JvmStatic
    fun isLogin(): Boolean = UserPreference.getUserData()?.isLoginSuccess == true

    /** The logged-in account, empty when logged out. */
    @get:JvmName("userIdValue")
    val userId: String
        get() = getUserId()

    /**
     * Empty when not logged in, even if user data still holds an id, and empty when that id is
     * null.
     */
    @JvmStatic
    fun getUserId(): String = if (isLogin()) UserPreference.getUserData()?.userID.orEmpty() else ""

    /** A random id made on first use and kept for the installation. */
    @JvmStatic
    @Synchronized
    fun getDeviceId(): String = getString("device_id").ifEmpty {
        // @Synchronized makes two first calls share one id; without it each could create a UUID,
        // and the later put would replace the id the other had already returned.
        UUID.randomUUID().toString().also { putString("device_id", it) }
    }

    /** Option lists cached as JSON arrays of options (empty until stored). */
    @JvmStatic
    fun getTradeList(): String = getString("trade_list")

    @JvmStatic
    fun setTradeList(json: String) = putString("trade_list", json)

    @JvmStatic
    fun getWorkTypeList(role: Int): String = getString("work_type_list_$role")

    @JvmStatic
    fun setWorkTypeList(role: Int, json: String) = putString("work_type_list_$role", json)

    @get:JvmName("cityListValue")
    val cityList: String
        get() = getCityList()

    @JvmStatic
    fun getCityList(): String = getString("city_list")

    @JvmStatic
    fun setCityList(json: String) = putString("city_list", json)

    @JvmStatic
    fun getSearchSchoolList(): String = getString("search_school_list")

    @JvmStatic
    fun setSearchSchoolList(json: String) = putString("search_school_list", json)

    @JvmStatic
    fun setSelectedResumeGuid(guid: String) = putString("selected_resume_guid", guid)

    @JvmStatic
    fun setFunctionSwitchVersion(version: String) = putString("function_switch_version", version)

    /** The app version the stored language package was downloaded with. */
    @JvmStatic
    fun getLanguagePackageAppVersion(): String = getString("language_package_app_version")

    @JvmStatic
    fun setLanguagePackageAppVersion(version: String) = putString("language_package_app_version", version)

    @JvmStatic
    fun isCustomTheme(): Boolean = prefs.getBoolean("custom_theme", false)

    @JvmStatic
    fun setCustomTheme(enabled: Boolean) = prefs.edit().putBoolean("custom_theme", enabled).apply()

    /** Whether the logged-out part-time search-recommend popup was completed once. */
    var isShowPartTimeSearchRecommendPopup: Boolean
        get() = prefs.getBoolean("show_part_time_search_recommend_popup", false)
        set(value) = prefs.edit().putBoolean("show_part_time_search_recommend_popup", value).apply()

    /** Kinds of stored search records; each is kept as JSON under its own key. */
    enum class RecordDataType {
        KeywordJob, SearchWork, KeywordFastOnJob, FullTimeSearchFastOnJob, PartTimeSearchFastOnJob;

        companion object {
            /**
             * Kept under record_ plus the enum name, e.g. record_KeywordJob, so renaming a
             * constant loses its stored record; an empty stored value reads as null.
             */
            @JvmStatic
            fun getRecordData(type: RecordDataType): String? = getString("record_${type.name}").ifEmpty { null }

            @JvmStatic
            fun setRecordData(type: RecordDataType, json: String) = putString("record_${type.name}", json)
        }
    }
}
