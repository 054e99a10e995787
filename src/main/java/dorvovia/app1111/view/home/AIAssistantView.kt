/*
 * An image button that slides halfway off the nearer side of its parent and fades to half opacity
 * on setEnterEmbeddedMode. It comes back after the delay given to setAutoExitEmbeddedMode. Every
 * call cancels the pending return first, so only the latest one counts. setAIAssistantSnapToEdge
 * puts the button flush against the nearer side, with its margin.
 */
package dorvovia.app1111.view.home

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.marginEnd
import androidx.core.view.marginStart
import dorvovia.app1111.R

/**
 * Floating AI-assistant button. While the page scrolls it tucks half of itself behind the nearest
 * side ("embedded"); it comes back a while after scrolling stops.
 */
class AIAssistantView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {

    /**
     * This restores full position and opacity. It is the one runnable that is posted and
     * cancelled, so removeCallbacks always finds it.
     */
    private val exitEmbedded = Runnable { animate().translationX(0f).alpha(1f) }

    init {
        setImageResource(R.drawable.home_ai_assistant)
    }

    fun setEnterEmbeddedMode() {
        // Cancelling first keeps a return that is already scheduled from bringing the button back
        // in the middle of a scroll.
        removeCallbacks(exitEmbedded)
        val toRight = isOnRightSide()
        // The shift is half the width toward the nearer edge. A width of 120 moves it 60 px, right
        // or left, at alpha 0.5.
        animate().translationX(if (toRight) width / 2f else -width / 2f).alpha(0.5f)
    }

    /** Leaves the embedded mode after [seconds]. */
    fun setAutoExitEmbeddedMode(seconds: Int) {
        removeCallbacks(exitEmbedded)
        // The delay is given in seconds, so 3 becomes 3000 ms.
        postDelayed(exitEmbedded, seconds * 1000L)
    }

    /** Moves the button to the side of its parent it is nearer to. */
    fun setAIAssistantSnapToEdge() {
        val parent = parent as? View ?: return
        translationX = 0f
        // translationX is cleared first because x includes it. With a parent of 1080, a width of
        // 120 and a marginEnd of 24, the right side gives x = 936.
        x = if (isOnRightSide()) (parent.width - width - marginEnd).toFloat() else marginStart.toFloat()
    }

    private fun isOnRightSide(): Boolean {
        // With no parent view, the right side is assumed.
        val parentWidth = (parent as? View)?.width ?: return true
        // The button's centre is compared with the parent's middle. x = 700 with a width of 120
        // gives 760 ≥ 540, so it counts as right.
        return x + width / 2f >= parentWidth / 2f
    }

    override fun onDetachedFromWindow() {
        // A pending return is cancelled so it can't run on a detached view.
        removeCallbacks(exitEmbedded)
        super.onDetachedFromWindow()
    }
}
