/*
 * A checked text view that uses the platform radio button as its check mark. Checking and
 * unchecking are inherited from AppCompatCheckedTextView.
 */
package dorvovia.app1111.view.CustomView

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatCheckedTextView

/** One choice of a list: its text with a radio mark that shows whether it is chosen. */
class ChoseItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatCheckedTextView(context, attrs) {
    init {
        // Set in init so that views inflated from layouts and views created in code get the same
        // mark.
        setCheckMarkDrawable(android.R.drawable.btn_radio)
    }
}
