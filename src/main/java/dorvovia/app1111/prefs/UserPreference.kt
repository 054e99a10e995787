package dorvovia.app1111.prefs

import android.content.Context
import com.google.gson.Gson
import com.lorderel.api.data.JobData.UserData
import dorvovia.app1111.core_lib.helper.PreferenceHelper

/** The logged-in user, kept in memory and in the app's preferences so it survives a restart. */
object UserPreference {
    private const val PREFS = "user_preference"
    private const val KEY_USER_DATA = "user_data"

    @Volatile
    private var userData: UserData? = null

    @Synchronized
    fun getUserData(): UserData? {
        userData?.let { return it }
        val json = PreferenceHelper.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .getString(KEY_USER_DATA, null) ?: return null
        return runCatching { Gson().fromJson(json, UserData::class.java) }.getOrNull()
            .also { userData = it }
    }

    /** Stores [data]; null logs the user out. */
    @Synchronized
    fun setUserData(context: Context, data: UserData?) {
        userData = data
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().apply {
            if (data == null) remove(KEY_USER_DATA) else putString(KEY_USER_DATA, Gson().toJson(data))
        }.apply()
    }
}
