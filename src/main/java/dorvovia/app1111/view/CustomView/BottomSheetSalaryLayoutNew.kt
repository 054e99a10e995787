/*
 * Built entirely in code as a vertical column: a digits-only field with a label below it that is
 * redrawn after every edit. setSalary fills the field from code, which also triggers that redraw
 * through the text watcher.
 */
package dorvovia.app1111.view.CustomView

import android.content.Context
import android.text.InputType
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import dorvovia.app1111.R
import java.text.NumberFormat
import java.util.Locale

/**
 * The salary input of the salary bottom sheet: an amount field for the given salary type, with
 * the amount shown grouped below it (e.g. "30,000 元").
 */
class BottomSheetSalaryLayoutNew(context: Context, val salaryType: Int) : LinearLayout(context) {

    /**
     * TYPE_CLASS_NUMBER brings up a digits-only keyboard, so the text normally parses as a whole
     * number.
     */
    private val salaryEdit = EditText(context).apply { inputType = InputType.TYPE_CLASS_NUMBER }
    private val salaryText = TextView(context)

    init {
        orientation = VERTICAL
        addView(salaryEdit, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(salaryText)
        // Empty or unparsable text counts as 0, which clears the label.
        salaryEdit.doAfterTextChanged { setSalaryText(it.toString().toFloatOrNull() ?: 0f) }
    }

    fun setSalaryHint(hint: String) {
        salaryEdit.hint = hint
    }

    /** The amount typed, as text ("" when empty). */
    fun getSalary(): String = salaryEdit.text.toString().trim()

    fun setSalary(salary: Float) {
        // The fraction is dropped, so 30000.9 is shown as "30000". The cursor is put at the end of
        // the text.
        salaryEdit.setText(salary.toLong().toString())
        salaryEdit.setSelection(salaryEdit.length())
    }

    fun setSalaryText(salary: Float) {
        salaryText.text = if (salary > 0) {
            // Grouping uses US format whatever the device locale, so 30000 becomes "30,000"
            // followed by the unit string. Zero or less gives an empty label.
            NumberFormat.getIntegerInstance(Locale.US).format(salary.toLong()) + " " + context.getString(R.string.start_salary_unit)
        } else ""
    }
}
