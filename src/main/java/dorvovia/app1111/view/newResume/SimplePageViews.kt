/*
 * Builds simple screens in code, without layout files. scrollingColumn gives a padded vertical
 * column inside a ScrollView. The LinearLayout extensions each add a text, button, input field or
 * text-and-button row to a column, then return the new view. Rows appear in the order they are
 * added.
 */
package dorvovia.app1111.view.newResume

import android.content.Context
import android.text.InputType
import android.util.TypedValue
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

// Plain programmatic views for the simple screens of the resume and login area.

/** A scrolling page whose [LinearLayout] column receives the rows. */
internal fun Context.scrollingColumn(): Pair<ScrollView, LinearLayout> {
    val column = LinearLayout(this).apply {
        orientation = LinearLayout.VERTICAL
        // 16 dp in pixels, e.g. 48 px at density 3.
        val padding = (16 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
    }
    // The ScrollView is the view to show; rows go into the column.
    return ScrollView(this).apply { addView(column) } to column
}

internal fun LinearLayout.addText(text: CharSequence, sizeSp: Float = 14f): TextView =
    TextView(context).apply {
        this.text = text
        setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp)
        // This vertical padding is in pixels, not dp, unlike the column's padding.
        setPadding(0, 8, 0, 8)
    }.also { addView(it) }

internal fun LinearLayout.addButton(text: String, onClick: (View) -> Unit): Button =
    Button(context).apply {
        this.text = text
        setOnClickListener(onClick)
    }.also { addView(it) }

internal fun LinearLayout.addField(hint: String, value: String = "", inputType: Int = InputType.TYPE_CLASS_TEXT): EditText =
    EditText(context).apply {
        this.hint = hint
        this.inputType = inputType
        setText(value)
    }.also { addView(it) }

/** A row of [text] (taking the free width) and a [Button] labelled [action]. */
internal fun LinearLayout.addActionRow(text: CharSequence, action: String?, onAction: () -> Unit, onClick: (() -> Unit)? = null) {
    val row = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }
    TextView(context).apply {
        this.text = text
        setPadding(0, 16, 0, 16)
        onClick?.let { click -> setOnClickListener { click() } }
        // Width 0 with weight 1 lets the text fill whatever width the button leaves.
        row.addView(this, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
    }
    // A null action gives a text-only row, and onAction is then never called.
    if (action != null) row.addView(Button(context).apply { this.text = action; setOnClickListener { onAction() } })
    addView(row)
}
