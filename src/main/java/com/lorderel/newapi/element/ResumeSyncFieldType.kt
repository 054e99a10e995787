/*
 * getBitwiseOr folds the chosen values together, so EDUCATION plus WORK_EXPERIENCE gives 5.
 */
package com.lorderel.newapi.element

/** Resume parts a sync copies; the values are bit flags summed into one field. */
enum class ResumeSyncFieldType(val value: Int) {
    EDUCATION(1),
    JOB_CONDITIONS(2),
    WORK_EXPERIENCE(4)
}
