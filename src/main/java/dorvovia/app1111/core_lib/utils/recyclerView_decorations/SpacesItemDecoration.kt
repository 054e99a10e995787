/*
 * An item decoration that adds a gap after each item, below it or to its right depending on
 * Direction.
 */
package dorvovia.app1111.core_lib.utils.recyclerView_decorations

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Puts [space] pixels between the rows (or columns) of a list, none after the last. */
class SpacesItemDecoration(private val direction: Direction, private val space: Int) :
    RecyclerView.ItemDecoration() {

    enum class Direction { VERTICAL, HORIZONTAL }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // With 3 items and space 16, items 0 and 1 get 16 px and item 2 none; a view with
        // NO_POSITION, such as one being removed, gets no gap.
        if (position == RecyclerView.NO_POSITION || position == state.itemCount - 1) return
        when (direction) {
            Direction.VERTICAL -> outRect.bottom = space
            Direction.HORIZONTAL -> outRect.right = space
        }
    }
}
