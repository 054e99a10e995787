/*
 * Helpers for date text and comma-joined lists. reformatDate parses through toCalendar, so both
 * share its strict, default-locale parsing and both return null on any failure.
 */
package dorvovia.app1111.core_lib.extension

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/** This date text read with [format], or null when it does not parse. */
fun String.toCalendar(format: String): Calendar? = runCatching {
    // Non-lenient parsing rejects a month of 13 instead of rolling it into the next year; any
    // exception, including the one from !!, becomes null through runCatching.
    val date = SimpleDateFormat(format, Locale.getDefault()).apply { isLenient = false }.parse(this)!!
    Calendar.getInstance().apply { time = date }
}.getOrNull()

/** This date text rewritten from [fromFormat] to [toFormat], e.g. "2024/05/01" to "2024年05月01日"; null if it does not parse. */
fun String.reformatDate(fromFormat: String, toFormat: String): String? =
    toCalendar(fromFormat)?.let { SimpleDateFormat(toFormat, Locale.getDefault()).format(it.time) }

/** The items of a comma-joined text, e.g. "1,2" gives ["1", "2"]; null or blank gives none. */
fun String?.toStringList(): List<String> =
    this?.split(",")?.map { it.trim() }?.filter { it.isNotEmpty() }.orEmpty()
