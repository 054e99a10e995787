/*
 * Answers feature switches by asking AppConfigClient whether a named function is on. The instance
 * holds no state of its own.
 */
package dorvovia.app1111.holder

import dorvovia.app1111.RemoteConfig.AppConfigClient

/** Functions the server turns on or off. */
class FunSwitchDataHolder private constructor() {
    /** Whether the fast-on-job search hides its salary and working-time filters. */
    fun hideFastOnJobSearchFilters(): Boolean = AppConfigClient.isFunctionOn(HIDE_FAST_ON_JOB_SEARCH_FILTERS)

    companion object {
        // The key under which the remote configuration holds this switch.
        const val HIDE_FAST_ON_JOB_SEARCH_FILTERS = "hideFastOnJobSearchFilters"

        @JvmStatic
        val INSTANCE: FunSwitchDataHolder by lazy { FunSwitchDataHolder() }
    }
}
