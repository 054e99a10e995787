/*
 * Keeps the server's switches in the private "app_config" preferences and copies the log switch
 * into ApiLogHelper so it takes effect without a restart. initContext must run before update or
 * isFunctionOn, because both use the lateinit prefs.
 */
package dorvovia.app1111.RemoteConfig

import android.content.Context
import android.content.SharedPreferences
import dorvovia.app1111.helper.ApiLogHelper

/**
 * The server-controlled switches of the app, kept across starts: the API log switches
 * ("105", "106"...) and the names of the functions turned on.
 */
object AppConfigClient {
    private const val KEY_REMOTE_SWITCH = "remote_switch"
    private const val KEY_FUNCTIONS = "function_switches"
    private lateinit var prefs: SharedPreferences

    @JvmStatic
    fun initContext(context: Context) {
        prefs = context.getSharedPreferences("app_config", Context.MODE_PRIVATE)
        // On a first start nothing is stored, so null becomes an empty string and the helper
        // always gets a non-null value.
        ApiLogHelper.checkUpdateRemoteSwitch = prefs.getString(KEY_REMOTE_SWITCH, null).orEmpty()
    }

    /** Stores the switches the server sent and applies them at once. */
    @JvmStatic
    fun update(remoteSwitch: String, functions: Set<String>) {
        // apply writes to disk in the background, so the helper below gets the new value without
        // waiting for the write.
        prefs.edit().putString(KEY_REMOTE_SWITCH, remoteSwitch).putStringSet(KEY_FUNCTIONS, functions).apply()
        ApiLogHelper.checkUpdateRemoteSwitch = remoteSwitch
    }

    /**
     * Before any update there is no stored set, so every name counts as off.
     */
    @JvmStatic
    fun isFunctionOn(name: String): Boolean = prefs.getStringSet(KEY_FUNCTIONS, null)?.contains(name) == true
}
