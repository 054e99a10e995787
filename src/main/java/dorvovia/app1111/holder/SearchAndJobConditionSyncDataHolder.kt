/*
 * One process-wide slot where a screen leaves a search for a later screen to offer as the resume's
 * new conditions.
 */
package dorvovia.app1111.holder

import com.lorderel.api.data.JobData.SearchData

/** A search the user ran that the resume's recruit conditions may be replaced with. */
class SearchAndJobConditionSyncDataHolder private constructor() {
    /**
     * Volatile. Null means no search is waiting.
     */
    @Volatile
    var searchData: SearchData? = null

    companion object {
        @JvmStatic
        val INSTANCE: SearchAndJobConditionSyncDataHolder by lazy { SearchAndJobConditionSyncDataHolder() }
    }
}
