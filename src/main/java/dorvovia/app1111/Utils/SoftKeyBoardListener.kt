/*
 * Adds a global layout listener to the window's decor view. On each layout it compares the visible
 * frame height with the last recorded height. A shrink of more than 200 px reports a show and a
 * growth of more than 200 px reports a hide, each with the difference.
 */
package dorvovia.app1111.Utils

import android.app.Activity
import android.graphics.Rect
import android.view.ViewTreeObserver

/** Tells when the soft keyboard opens or closes, from the change of the window's visible height. */
object SoftKeyBoardListener {
    private const val MIN_KEYBOARD_HEIGHT = 200

    interface OnSoftKeyBoardChangeListener {
        fun keyBoardShow(height: Int)
        fun keyBoardHide(height: Int)
    }

    @JvmStatic
    fun setListener(activity: Activity, listener: OnSoftKeyBoardChangeListener) {
        val rootView = activity.window.decorView
        // This is captured by the listener. Zero means no baseline yet, so the first layout only
        // records the height.
        var visibleHeight = 0
        rootView.viewTreeObserver.addOnGlobalLayoutListener(ViewTreeObserver.OnGlobalLayoutListener {
            val rect = Rect().also { rootView.getWindowVisibleDisplayFrame(it) }
            val height = rect.height()
            when {
                visibleHeight == 0 -> visibleHeight = height
                // Example: a visible height falling from 2000 to 1200 reports keyBoardShow(800)
                // and makes 1200 the baseline. Changes of 200 px or less leave the baseline as it
                // was.
                visibleHeight - height > MIN_KEYBOARD_HEIGHT -> {
                    listener.keyBoardShow(visibleHeight - height)
                    visibleHeight = height
                }
                height - visibleHeight > MIN_KEYBOARD_HEIGHT -> {
                    listener.keyBoardHide(height - visibleHeight)
                    visibleHeight = height
                }
            }
        })
    }
}
