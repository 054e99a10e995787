/*
 * Fades its whole content between full and 40% opacity from [startShimmer] until [stopShimmer]
 * clears the animation.
 */
package dorvovia.app1111.view.home

import android.content.Context
import android.util.AttributeSet
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.FrameLayout

/** Loading placeholder that pulses while it is shown. */
class ShimmerFrameLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    fun startShimmer() {
        // Each fade lasts 800 ms, then reverses, and repeats until it is cleared.
        startAnimation(AlphaAnimation(1f, 0.4f).apply {
            duration = 800
            repeatMode = Animation.REVERSE
            repeatCount = Animation.INFINITE
        })
    }

    fun stopShimmer() = clearAnimation()
}
