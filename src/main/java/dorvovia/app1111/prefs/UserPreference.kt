/*
 * Stores the user as Gson JSON under one key of the "user_preference" preferences. Both methods
 * are synchronized on this object.
 */
package dorvovia.app1111.prefs

import android.content.Context
import com.google.gson.Gson
import com.lorderel.api.data.JobData.UserData
import dorvovia.app1111.core_lib.helper.PreferenceHelper

/** The logged-in user, kept in the app's preferences so it survives a restart. */
object UserPreference {
    private const val PREFS = "user_preference"
    private const val KEY_USER_DATA = "user_data"

    /** The stored user, read afresh, or null when logged out. */
    @Synchronized
    fun getUserData(): UserData? {
        // Parses on every call, so each caller gets a new object. Changes made to that object are
        // not saved until setUserData is called.
        val json = PreferenceHelper.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .getString(KEY_USER_DATA, null) ?: return null
        // Unreadable JSON gives null, the same result as being logged out.
        return runCatching { Gson().fromJson(json, UserData::class.java) }.getOrNull()
    }

    /** Stores [data]; null logs the user out. */
    @Synchronized
    fun setUserData(context: Context, data: UserData?) {
        // apply writes to disk asynchronously, but the in-memory preferences change at once, so
        // getUserData sees the new value immediately.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().apply {
            if (data == null) remove(KEY_USER_DATA) else putString(KEY_USER_DATA, Gson().toJson(data))
        }.apply()
    }
}
