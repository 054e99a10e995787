/*
 * Shows what the voice resume recording was found to contain, in a scrolling column whose title is
 * added in onCreateView. onViewCreated fetches recordDetectInfoResult behind the progress view and
 * passes it to onResult. It then adds a message line and the labelled fields. A response counts
 * only when its status is 1. In every other case only the fixed no-info text is shown.
 */
package dorvovia.app1111.view.newResume.ai_import

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import com.lorderel.newapi.core.I18nApiRepository
import com.lorderel.newapi.core.I18nRetrofitApiManager
import com.lorderel.newapi.model.RecordDetectInfoResponse
import dorvovia.app1111.R
import dorvovia.app1111.view.newResume.ResumeBaseFragment
import dorvovia.app1111.view.newResume.addText
import dorvovia.app1111.view.newResume.scrollingColumn
import kotlinx.coroutines.launch

/**
 * What the voice resume recording was found to contain.
 */
class VoiceResumeResultFragment : ResumeBaseFragment() {

    val i18nApiRepository by lazy { I18nApiRepository(I18nRetrofitApiManager) }

    private var column: LinearLayout? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val (page, column) = requireContext().scrollingColumn()
        this.column = column
        column.addText(getTranslatedText(R.string.voiceResume_title), 20f)
        return page
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showProgressView()
        // Tied to the view lifecycle, and column is null-checked, so a view destroyed during the
        // request gets no rows added.
        viewLifecycleOwner.lifecycleScope.launch {
            val result = recordDetectInfoResult()
            dismissProgressView()
            onResult(result)
            // A payload of another type, a null result or any status other than 1 all become null
            // here and are handled alike.
            val response = (result.rtnData as? RecordDetectInfoResponse)?.takeIf { it.status == 1 }
            // The server message is translated when present; otherwise the fixed no-info string is
            // shown.
            column?.addText(response?.message?.let { getTranslatedText(it) } ?: getTranslatedText(R.string.voiceResume_noInfo))
            // The found fields, each under its label; empty ones are left out.
            response?.data?.let { data ->
                listOf(
                    R.string.voiceResume_name to data.name, R.string.resume_applyJobCategory to data.duty,
                    R.string.g_workPlace to data.city, R.string.resume_totalYearOfWorkExperience to data.experience
                ).filter { it.second.isNotEmpty() }.forEach { (label, value) -> column?.addText("${getTranslatedText(label)}：$value") }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        column = null
    }
}
