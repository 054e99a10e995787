/*
 * Saves the chosen job mode as its enum name in preferences and reads it back by matching that
 * name against JobType.entries.
 */
package dorvovia.app1111.helper

import dorvovia.app1111.UtilsView.widget.homeBottomTabBar.HomeBottomTabBar
import dorvovia.app1111.core_lib.helper.PreferenceHelper
import dorvovia.app1111.view.home.HomeGuideFragment.JobType

/** The home mode the user chose (full-time or part-time jobs), kept across starts. */
object AppModeHelper {
    /**
     * The stored value is JobType.name, so renaming an enum constant makes a saved value match
     * nothing, and getAppMode then falls back to NONE.
     */
    private const val KEY_APP_MODE = "app_mode"

    /** NONE until the user picks a mode. */
    @JvmStatic
    fun getAppMode(): JobType =
        JobType.entries.firstOrNull { it.name == PreferenceHelper.getString(KEY_APP_MODE) } ?: JobType.NONE

    /** Stores [jobType] and points the home tab of [bottomTabBar] at that mode's home. */
    @JvmStatic
    fun setAppMode(jobType: JobType, bottomTabBar: HomeBottomTabBar?) {
        PreferenceHelper.putString(KEY_APP_MODE, jobType.name)
        // A null tab bar only skips the tab update; the mode is still saved.
        bottomTabBar?.homeJobType = jobType
    }
}
