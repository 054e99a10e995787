/*
 * Decides, per tutorial type, whether to show its pictures, using a flag in the "tutorial" shared
 * preferences keyed by the enum name. The flag is set before the pictures are handed over.
 */
package dorvovia.app1111.helper

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment
import dorvovia.app1111.R

/** The tutorial pictures of a page, offered once per installation unless forced. */
class TutorialHelper(private val fragment: Fragment) {

    /**
     * The enum name is the preference key, so renaming an entry shows its tutorial again.
     */
    enum class Type(@DrawableRes val pics: List<Int>) {
        HOME_PART_TIME(listOf(R.drawable.tutorial_home_part_time)),
        HOME_PART_TIME_FILTER(listOf(R.drawable.tutorial_home_part_time_filter)),
        RESUME_ADD(listOf(R.drawable.tutorial_resume_add)),
    }

    /**
     * Hands [type]'s pictures to [callback] the first time (always with [isForce]) and marks them
     * shown; [finallyCallback] runs afterwards in every case.
     */
    fun getTutorialData(
        type: Type,
        isForce: Boolean = false,
        callback: (pics: List<Int>, type: Type) -> Unit,
        finallyCallback: () -> Unit = {},
    ) {
        try {
            // requireContext throws when the fragment is not attached. The finally block still
            // runs finallyCallback before the exception propagates.
            val prefs = fragment.requireContext().getSharedPreferences("tutorial", Context.MODE_PRIVATE)
            if (isForce || !prefs.getBoolean(type.name, false)) {
                // The flag is written before the callback, so the tutorial is marked shown even if
                // the callback fails.
                prefs.edit().putBoolean(type.name, true).apply()
                callback(type.pics, type)
            }
        } finally {
            finallyCallback()
        }
    }
}
