/*
 * Holds a picker's bounds. endDate is set once, to startDate plus 31,536,000,000 ms, and it does
 * not follow later changes to startDate.
 */
package com.lorderel.CustomLib.view.MultiPicker

import java.util.Date

/** Range and preselection of a date picker, in epoch milliseconds; by default today to a year on. */
class DateData {
    var startDate: Long = System.currentTimeMillis()
    var endDate: Long = startDate + 365L * 24 * 60 * 60 * 1000
    var selectDate: Date? = null
}
