/*
 * Adds nothing to AppCompatTextView beyond setCircleImageCenterText, which only replaces the text;
 * this class draws no circle itself.
 */
package dorvovia.app1111.view.Search

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * Round badge that shows a number (the count of chosen items) in its centre.
 */
class CountBadgeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    fun setCircleImageCenterText(text: String) {
        this.text = text
    }
}
