/*
 * Shows a bottom sheet built in code. It holds radio buttons for the salary types, led by a
 * no-preference choice, then fields for the lowest and highest amounts, then a confirm button.
 * show() creates the sheet, gives it the current SearchData to prefill from and the result
 * callback, and displays it. onCreateView reads those two fields, and the confirm click turns the
 * inputs into the callback's three values before dismissing.
 */
package dorvovia.app1111.view.CustomView

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.lorderel.api.data.JobData.SearchData
import com.lorderel.api.data.JobPost.BaseMenuType
import dorvovia.app1111.R
import dorvovia.app1111.core_lib.helper.LanguageHelper
import dorvovia.app1111.helper.SearchHelper

/**
 * The part-time salary filter: a salary type and a range. It answers (lowest, highest, type);
 * a highest of -1 means no upper limit and a type of null or no 0 means no preference.
 */
class PartTreatBottomSheet : BottomSheetDialogFragment() {

    companion object {
        fun show(manager: FragmentManager, searchData: SearchData, onResult: (Int, Int, BaseMenuType?) -> Unit) {
            PartTreatBottomSheet().also {
                // These are plain fields set only here, not arguments. A sheet built any other way
                // starts from an empty SearchData with no callback, and confirming then only
                // dismisses it.
                it.searchData = searchData
                it.onResult = onResult
            }.show(manager, "PartTreatBottomSheet")
        }
    }

    private var searchData = SearchData()
    private var onResult: ((Int, Int, BaseMenuType?) -> Unit)? = null

    private fun tr(id: Int) = LanguageHelper.INSTANCE.getTranslatedText(id)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val advanced = searchData.advancedData
        // The no-preference entry has no 0 and always sits at index 0, ahead of the salary types
        // from SearchHelper.
        val types = listOf(BaseMenuType(0, tr(R.string.resume_nomatter))) +
            SearchHelper.getSearchConditionTypeData().arrSalaryType.map { BaseMenuType(it.no, it.des) }
        val typeGroup = RadioGroup(context).apply {
            orientation = RadioGroup.HORIZONTAL
            types.forEachIndexed { index, type ->
                addView(RadioButton(context).apply {
                    // Button ids are the list index plus one, which keeps them above zero; the
                    // confirm handler subtracts one to get back to the list.
                    id = index + 1
                    text = type.des
                })
            }
            // The stored salary type is matched by no. When none is stored (no 0) or it is missing
            // from the list, index -1 is raised to 0 and no preference is checked. Example: types
            // with nos 0, 1 and 2 and a stored no of 2 check id 3.
            check(types.indexOfFirst { it.no == (advanced.salaryData?.no ?: 0) }.coerceAtLeast(0) + 1)
        }
        fun amountField(hint: Int, value: String?) = EditText(context).apply {
            inputType = InputType.TYPE_CLASS_NUMBER
            this.hint = tr(hint)
            setText(value.orEmpty())
        }
        val lowEdit = amountField(R.string.home_salaryLow, advanced.salaryRangeStart)
        val highEdit = amountField(R.string.home_salaryHigh, advanced.salaryRangeEnd)
        val padding = (16 * resources.displayMetrics.density).toInt()
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
            addView(typeGroup)
            addView(lowEdit)
            addView(highEdit)
            addView(Button(context).apply {
                text = tr(R.string.g_sure)
                setOnClickListener {
                    // With no button checked the id is -1, giving index -2, and getOrNull returns
                    // null. Choosing no preference also gives null.
                    val type = types.getOrNull(typeGroup.checkedRadioButtonId - 1)?.takeIf { it.no != 0 }
                    // Empty text, or a number too large for Int, becomes 0 for the lowest amount
                    // and -1 for the highest.
                    onResult?.invoke(
                        lowEdit.text.toString().toIntOrNull() ?: 0,
                        highEdit.text.toString().toIntOrNull() ?: -1,
                        type
                    )
                    dismiss()
                }
            })
        }
    }
}
