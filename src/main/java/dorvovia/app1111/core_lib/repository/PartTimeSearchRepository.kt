/*
 * Keeps part-time search preferences as Gson JSON text, one row per user key. The key comes from a
 * lambda called at each read or write, so it reflects the user at that moment.
 */
package dorvovia.app1111.core_lib.repository

import com.google.gson.Gson
import dorvovia.app1111.core_lib.database.AppDatabase
import dorvovia.app1111.core_lib.domain.model.PartTimeSearchRecommend

/** The stored part-time search preferences, one set per user key (empty when logged out). */
class PartTimeSearchRepository(database: AppDatabase) {
    private val dao = database.partTimeSearchRecommendDao()

    /** The preferences stored under the key [userId] gives, or null when none or unreadable. */
    fun getSearchRecommend(userId: () -> String): PartTimeSearchRecommend? =
        dao.get(userId())?.let { runCatching { Gson().fromJson(it, PartTimeSearchRecommend::class.java) }.getOrNull() }

    fun saveSearchRecommend(recommend: PartTimeSearchRecommend, userId: () -> String) =
        dao.save(userId(), Gson().toJson(recommend))
}
