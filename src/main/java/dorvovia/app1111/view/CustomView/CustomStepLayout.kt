/*
 * Draws a row of equal coloured bars that mark progress through a number of steps. Every change to
 * stepCount or to the current step removes all bars and builds them again.
 */
package dorvovia.app1111.view.CustomView

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import dorvovia.app1111.R

/** A progress bar of [stepCount] segments; those up to the current step are filled. */
class CustomStepLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    var stepCount: Int = 3
        set(value) {
            field = value
            // Rebuilds at once with the kept step, so changing the count leaves the same number of
            // bars filled.
            setCurrentStep(currentStep)
        }

    var currentStep: Int = 1
        private set

    init {
        orientation = HORIZONTAL
        setCurrentStep(1)
    }

    /** Steps count from 1. */
    fun setCurrentStep(step: Int) {
        currentStep = step
        removeAllViews()
        // 4dp in pixels, used both as the bar height and as the gap after each bar. Example: step
        // 2 of 3 fills bars 0 and 1, step 0 fills none, and a step above the count fills all of
        // them.
        val height = (4 * resources.displayMetrics.density).toInt()
        repeat(stepCount) { index ->
            addView(View(context).apply {
                setBackgroundColor(ContextCompat.getColor(context, if (index < step) R.color.start_step_done else R.color.start_step_todo))
            }, LayoutParams(0, height, 1f).apply { marginEnd = height })
        }
    }
}
