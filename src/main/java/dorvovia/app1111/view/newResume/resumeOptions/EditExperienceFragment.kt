/*
 * Shows a form for one work experience and returns the edited item to whoever listens for its
 * fragment result. newInstance puts the item in the arguments, and the fields start with its
 * values. On save, the input is checked, the trimmed text is written into the item, and the item
 * is sent back before the page closes. A failed check shows a warning, leaves the item as it was
 * and keeps the page open.
 */
package dorvovia.app1111.view.newResume.resumeOptions

import android.os.Build
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import com.lorderel.api.data.JobPost.WorkDetailInfo
import dorvovia.app1111.Data.SnackBarType
import dorvovia.app1111.R
import dorvovia.app1111.view.newResume.ResumeBaseFragment
import dorvovia.app1111.view.newResume.addButton
import dorvovia.app1111.view.newResume.addField
import dorvovia.app1111.view.newResume.addText
import dorvovia.app1111.view.newResume.scrollingColumn

/**
 * Edits one work experience and hands it back under [REQUEST_KEY]/[ARG_DATA] on save.
 */
class EditExperienceFragment : ResumeBaseFragment() {

    companion object {
        const val REQUEST_KEY = "REQUEST_KEY_UPDATE_EXPERIENCE_DATA"
        const val ARG_DATA = "ARG_UPDATE_EXPERIENCE_DATA"

        /**
         * The item travels in the arguments, so it is still there when the fragment is re-created.
         */
        fun newInstance(workDetailInfo: WorkDetailInfo) = EditExperienceFragment().apply {
            arguments = bundleOf(ARG_DATA to workDetailInfo)
        }
    }

    /**
     * Read once, on first use; missing data or data of another type gives an empty WorkDetailInfo.
     */
    private val item: WorkDetailInfo by lazy {
        val args = requireArguments()
        // The typed getSerializable exists from Android 13 (TIRAMISU); older versions need the
        // cast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            args.getSerializable(ARG_DATA, WorkDetailInfo::class.java)
        } else {
            @Suppress("DEPRECATION")
            args.getSerializable(ARG_DATA) as? WorkDetailInfo
        } ?: WorkDetailInfo()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val (page, column) = requireContext().scrollingColumn()
        column.addText(getTranslatedText(R.string.resume_workExperience), 18f)
        val company = column.addField(getTranslatedText(R.string.resume_companyName), item.corp_organ)
        val title = column.addField(getTranslatedText(R.string.g_applyJobName), item.job_title)
        // TYPE_CLASS_DATETIME only picks the keyboard; the format is checked on save.
        val start = column.addField(getTranslatedText(R.string.resume_workStart), item.work_start, InputType.TYPE_CLASS_DATETIME)
        val end = column.addField(getTranslatedText(R.string.resume_workEnd), item.work_end, InputType.TYPE_CLASS_DATETIME)
        val desc = column.addField(
            getTranslatedText(R.string.resume_applyNote), item.job_desc,
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
        )
        column.addButton(getTranslatedText(R.string.resume_save)) {
            // Index 0 is the start date and index 1 the end date, both trimmed.
            val dates = listOf(start, end).map { it.text.toString().trim() }
            // Company, title and start are required; dates are "yyyy/MM" and an empty end means still there.
            if (company.text.isBlank() || title.text.isBlank() || !dates[0].matches(DATE) || !(dates[1].isEmpty() || dates[1].matches(DATE))) {
                showBaseSnackBar(getTranslatedText(R.string.resume_experienceIncomplete), SnackBarType.WARNING)
                return@addButton
            }
            // The checked values go into the item object read from the arguments.
            item.corp_organ = company.text.toString().trim()
            item.job_title = title.text.toString().trim()
            item.work_start = dates[0]
            item.work_end = dates[1]
            item.job_desc = desc.text.toString().trim()
            // The result is set before going back, so the listener receives it as this page
            // closes.
            setFragmentResult(REQUEST_KEY, bundleOf(ARG_DATA to item))
            gotoBack()
        }
        return page
    }
}

/**
 * Four digits, a slash and two digits. matches needs the whole string, so a one-digit month or an
 * added day fails.
 */
private val DATE = Regex("\\d{4}/\\d{2}")
