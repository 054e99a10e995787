/*
 * One SQLite file through SQLiteOpenHelper, which creates the three key-value tables on first
 * access. The DAOs are thin wrappers that hold only the helper and open the database on each call,
 * so the getters can create a new one each time. Writes replace rows by primary key rather than
 * failing on a duplicate key.
 */
package dorvovia.app1111.core_lib.database

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/** The app's local database: language package versions, translations and search preferences. */
class AppDatabase private constructor(private val appContext: Context) :
    SQLiteOpenHelper(appContext, "app_database.db", null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        // Each key column is the primary key, so a second save for the same code or user
        // overwrites the row.
        db.execSQL("CREATE TABLE language (code TEXT PRIMARY KEY, version TEXT NOT NULL)")
        db.execSQL("CREATE TABLE translation (str_id TEXT PRIMARY KEY, text TEXT NOT NULL)")
        db.execSQL("CREATE TABLE part_time_search_recommend (user_id TEXT PRIMARY KEY, json TEXT NOT NULL)")
    }

    // Version 1 is the only schema so far.
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit

    fun languageDao() = LanguageDao(this)

    fun translationDao() = TranslationDao(this)

    fun partTimeSearchRecommendDao() = PartTimeSearchRecommendDao(this)

    companion object {
        // Volatile, but every read and write happens inside the lock in getDatabase.
        @Volatile
        private var instance: AppDatabase? = null

        /** One database per application (a new application, as in tests, opens its own). */
        fun getDatabase(context: Context): AppDatabase = synchronized(this) {
            val app = context.applicationContext
            // The instance is reused only for the same application context object. Otherwise a new
            // helper replaces it, and the old one is not closed here.
            instance?.takeIf { it.appContext === app } ?: AppDatabase(app).also { instance = it }
        }
    }
}

/** Records which version of the language package is stored, per language. */
class LanguageDao(private val db: AppDatabase) {
    fun saveVersion(code: String, version: String) {
        // CONFLICT_REPLACE removes any row with the same code before inserting.
        db.writableDatabase.insertWithOnConflict("language", null, ContentValues().apply {
            put("code", code)
            put("version", version)
        }, SQLiteDatabase.CONFLICT_REPLACE)
    }
}

/** The server's translation bank: text by string id. */
class TranslationDao(private val db: AppDatabase) {
    fun getAll(): Map<String, String> =
        db.readableDatabase.rawQuery("SELECT str_id, text FROM translation", null).use {
            // use closes the cursor even on failure. An empty table gives an empty map.
            buildMap { while (it.moveToNext()) put(it.getString(0), it.getString(1)) }
        }

    /** Replaces the whole bank with [texts] in one transaction. */
    fun replaceAll(texts: Map<String, String>) {
        val database = db.writableDatabase
        // The delete and the inserts commit together. If anything throws, endTransaction runs
        // without setTransactionSuccessful, so everything rolls back and the old bank stays.
        database.beginTransaction()
        try {
            database.delete("translation", null, null)
            texts.forEach { (id, text) ->
                database.insert("translation", null, ContentValues().apply {
                    put("str_id", id)
                    put("text", text)
                })
            }
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }
}

/** The part-time search preferences per user, as JSON. */
class PartTimeSearchRecommendDao(private val db: AppDatabase) {
    /**
     * Null when the user has no saved row. The id is passed as a bound argument, not spliced into
     * the SQL.
     */
    fun get(userId: String): String? =
        db.readableDatabase.rawQuery("SELECT json FROM part_time_search_recommend WHERE user_id = ?", arrayOf(userId))
            .use { if (it.moveToFirst()) it.getString(0) else null }

    fun save(userId: String, json: String) {
        // Replaces any earlier preferences of the same user.
        db.writableDatabase.insertWithOnConflict("part_time_search_recommend", null, ContentValues().apply {
            put("user_id", userId)
            put("json", json)
        }, SQLiteDatabase.CONFLICT_REPLACE)
    }
}
