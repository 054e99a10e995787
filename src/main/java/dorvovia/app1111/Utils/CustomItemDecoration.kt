/*
 * Converts the dp sizes to pixels once, when the decoration is built. getItemOffsets then reserves
 * that many pixels under every row, including the last, and onDraw paints the divider into that
 * gap below each attached child. The horizontal insets are added on top of the list's padding.
 */
package dorvovia.app1111.Utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.RecyclerView

/**
 * A divider [heightDp] high below every row, inset by [startDp] and [endDp], painted with
 * [drawable] or, without one, with [color].
 */
class CustomItemDecoration(
    context: Context,
    @ColorInt color: Int,
    heightDp: Int,
    startDp: Int,
    endDp: Int,
    drawable: Drawable?,
) : RecyclerView.ItemDecoration() {
    private val density = context.resources.displayMetrics.density
    /**
     * The conversion truncates, so 1 dp at density 2.75 gives 2 px. The same pixel value sizes
     * both the gap and the drawn bounds, so the two always match.
     */
    private val height = (heightDp * density).toInt()
    private val start = (startDp * density).toInt()
    private val end = (endDp * density).toInt()
    private val divider = drawable ?: ColorDrawable(color)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.bottom = height
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            // The divider starts below the child's bottom margin, so the margin stays clear of
            // paint.
            val top = child.bottom + (child.layoutParams as RecyclerView.LayoutParams).bottomMargin
            divider.setBounds(parent.paddingLeft + start, top, parent.width - parent.paddingRight - end, top + height)
            divider.draw(c)
        }
    }
}
