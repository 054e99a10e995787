/*
 * UI helpers exposed to Java through @JvmStatic: colour parsing that yields null instead of
 * throwing, and a height cap for a RecyclerView.
 */
package dorvovia.app1111.core_lib.utils

import android.graphics.Color
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.RecyclerView

object Method {
    /** The colour of a text such as "#FF0000", or null when it is not one. */
    @JvmStatic
    fun parseColorOrNull(color: String): Int? = runCatching { Color.parseColor(color) }.getOrNull()

    /** Caps the list's height at [maxCount] rows (measured by the first row); shorter lists wrap. */
    @JvmStatic
    fun limitMaxVisibleItems(recyclerView: RecyclerView, maxCount: Int) {
        // Posted so the list has laid out its rows and the first row's height is known.
        recyclerView.post {
            val itemCount = recyclerView.adapter?.itemCount ?: 0
            val rowHeight = recyclerView.getChildAt(0)?.height ?: 0
            recyclerView.updateLayoutParams<ViewGroup.LayoutParams> {
                // E.g. 8 items, maxCount 5 and 120 px rows give 600 px; 3 items, or no laid-out
                // first row, give WRAP_CONTENT.
                height = if (itemCount > maxCount && rowHeight > 0) rowHeight * maxCount
                else ViewGroup.LayoutParams.WRAP_CONTENT
            }
        }
    }
}
