/*
 * Holds the database obtained from AppDatabase.getDatabase for callers that reach it through this
 * object.
 */
package dorvovia.app1111.manager

import android.content.Context
import dorvovia.app1111.core_lib.database.AppDatabase

/** Opens the app's local database at start, for code that has no application at hand. */
object LocalSQLiteManager {
    /**
     * Reading it before initialized has run throws UninitializedPropertyAccessException.
     */
    lateinit var database: AppDatabase
        private set

    @JvmStatic
    fun initialized(context: Context) {
        database = AppDatabase.getDatabase(context)
    }
}
