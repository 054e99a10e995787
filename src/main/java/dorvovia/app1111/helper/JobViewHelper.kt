/*
 * Builds the parts of a job row: a coloured salary text, date conversions that show today as a
 * label, and a row of small tag views filled from the job's flags.
 */
package dorvovia.app1111.helper

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.text.inSpans
import dorvovia.app1111.R
import dorvovia.app1111.core_lib.helper.LanguageHelper
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/** Texts and tags of a job row. */
object JobViewHelper {
    /** The salary in [colorRes], followed by its note, e.g. "月薪 30,000元 (可議)". */
    @JvmStatic
    fun buildSalaryText(context: Context, salary: String, salaryCommit: String, @ColorRes colorRes: Int): CharSequence =
        SpannableStringBuilder().apply {
            // inSpans colours only the salary; the note keeps the view's own colour.
            inSpans(ForegroundColorSpan(ContextCompat.getColor(context, colorRes))) { append(salary) }
            // The space is added only between two parts. For example, an empty salary with the
            // note "(可議)" gives just "(可議)", and an empty note adds nothing.
            if (salaryCommit.isNotEmpty()) append(if (salary.isEmpty()) salaryCommit else " $salaryCommit")
        }

    /** Epoch milliseconds of [date] read with [format], or null when it does not parse. */
    @JvmStatic
    fun stringToTimestamp(date: String, format: String): Long? =
        runCatching { SimpleDateFormat(format, Locale.getDefault()).parse(date)?.time }.getOrNull()

    /** [timestamp] in [format], or [todayText] when it falls on today. */
    @JvmStatic
    fun timestampToFormattedDate(timestamp: Long, format: String, todayText: String): String {
        // Both calendars use the default time zone, and today means the same year and day of year,
        // not a 24-hour window. For example, 00:10 and 23:50 of the current day both count as
        // today.
        val day = Calendar.getInstance().apply { timeInMillis = timestamp }
        val today = Calendar.getInstance()
        return if (day.get(Calendar.YEAR) == today.get(Calendar.YEAR) &&
            day.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)
        ) todayText else SimpleDateFormat(format, Locale.getDefault()).format(day.time)
    }

    /**
     * Fills [tagLayout] with the job's tags: urgent, instant reply, [distanceText] (e.g. to the
     * nearest MRT station), handpicked, fast-on-job with its working time, and [extraText].
     */
    @JvmStatic
    fun setTagLayout(
        tagLayout: ViewGroup,
        isRemind: Boolean,
        isRinitiative: Boolean,
        distanceText: String?,
        isHandpicked: Boolean,
        isFastOnJob: Boolean,
        extraText: String?,
        fastOnJobTime: String?,
    ) {
        val text = { id: Int -> LanguageHelper.INSTANCE.getTranslatedText(id) }
        // listOfNotNull keeps this fixed order and drops each tag whose flag is off or whose text
        // is empty. The fast-on-job label is trimmed so that a null time leaves no trailing space.
        val tags = listOfNotNull(
            text(R.string.home_urgent).takeIf { isRemind },
            text(R.string.home_instantReply).takeIf { isRinitiative },
            distanceText?.takeIf { it.isNotEmpty() },
            text(R.string.infra_tag_handpicked).takeIf { isHandpicked },
            "${text(R.string.infra_tag_fast_on_job)} ${fastOnJobTime.orEmpty()}".trim().takeIf { isFastOnJob },
            extraText?.takeIf { it.isNotEmpty() },
        )
        // Clearing first lets a reused row be filled again without keeping the previous job's
        // tags.
        tagLayout.removeAllViews()
        // 4 dp in pixels, e.g. 8 px at density 2.0; toInt drops any fraction.
        val padding = (4 * tagLayout.resources.displayMetrics.density).toInt()
        tags.forEach { tag ->
            tagLayout.addView(TextView(tagLayout.context).apply {
                this.text = tag
                // setTextSize with a float is in sp, so the tags follow the user's font scale.
                textSize = 12f
                setPadding(padding, 0, padding, 0)
            })
        }
    }
}
