/*
 * Turns string-array resources into BaseMenuType option lists for the resume menus, read through
 * the Android resources of PreferenceHelper's context. A single eager instance is shared through
 * getInstance.
 */
package dorvovia.app1111

import com.lorderel.api.data.JobPost.BaseMenuType
import dorvovia.app1111.core_lib.helper.PreferenceHelper

/** The resume's option menus, kept in the app's resources as "code|text" items. */
class ChangeType private constructor() {

    /**
     * The options of resume menu [type]: 1 job type, 2 part-time kinds, 4 work shifts, 5 leave
     * systems, 6 internship periods, 7 start-work days, 8 years of experience, 13 education
     * levels, 14 education states, 15 school systems. Null for another type.
     */
    fun getResumeMenuTypeList(type: Int): ArrayList<BaseMenuType>? {
        // Only the listed types have an array; 3, 9 to 12, and any other number take the null
        // branch.
        val resId = when (type) {
            1 -> R.array.resume_menu_type_1
            2 -> R.array.resume_menu_type_2
            4 -> R.array.resume_menu_type_4
            5 -> R.array.resume_menu_type_5
            6 -> R.array.resume_menu_type_6
            7 -> R.array.resume_menu_type_7
            8 -> R.array.resume_menu_type_8
            13 -> R.array.resume_menu_type_13
            14 -> R.array.resume_menu_type_14
            15 -> R.array.resume_menu_type_15
            else -> return null
        }
        // Each item splits at its first '|'. "3|Day shift" gives code 3 and text "Day shift", and
        // "1|a|b" keeps "a|b" as the text. A code that is not a number makes toInt throw.
        return PreferenceHelper.context.resources.getStringArray(resId).mapTo(ArrayList()) {
            BaseMenuType(it.substringBefore('|').toInt(), it.substringAfter('|'))
        }
    }

    companion object {
        /**
         * Built when the companion is initialised; getInstance always returns this same object.
         */
        private val instance = ChangeType()

        @JvmStatic
        fun getInstance(): ChangeType = instance
    }
}
