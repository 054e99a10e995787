/*
 * Keeps the latest hot-category list in one process-wide instance and resolves category names
 * against it. A name the list does not know becomes a category with the name alone.
 */
package dorvovia.app1111.holder

import com.lorderel.api.data.JobData.SearchRecommendHotkey

/** The marketing hot-category list: each category's name and the search parameters it applies. */
class MarketingListDataHolder private constructor() {
    /**
     * Volatile, so readers on other threads see a list replaced on one thread as a whole.
     */
    @Volatile
    private var hotList: List<SearchRecommendHotkey> = emptyList()

    /**
     * Replaces the whole list. An empty list makes every lookup fall back to bare names.
     */
    fun setHotList(list: List<SearchRecommendHotkey>) {
        hotList = list
    }

    /** The categories named in [hotkeys], with their parameters when the list knows them. */
    fun getHotListData(hotkeys: List<String>): List<SearchRecommendHotkey> =
        hotkeys.map { name -> hotList.firstOrNull { it.name == name } ?: SearchRecommendHotkey(name) }

    companion object {
        @JvmStatic
        val INSTANCE: MarketingListDataHolder by lazy { MarketingListDataHolder() }
    }
}
