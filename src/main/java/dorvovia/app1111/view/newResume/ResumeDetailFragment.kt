/*
 * Shows one resume as a single scrolling column that is rebuilt from scratch on every load. load
 * requests education, job conditions, work experience and the upload list at the same time, waits
 * for all four, passes each result to onResult, and then hands the typed payloads to show, which
 * redraws every section. A fragment result from the conditions page, a result under "UPDATE_DATA"
 * and a successful hide all run load again. column exists only between onCreateView and
 * onDestroyView, so show draws nothing while there is no view.
 */
package dorvovia.app1111.view.newResume

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.lifecycleScope
import com.lorderel.api.ApiManager
import com.lorderel.api.data.ApiAction
import com.lorderel.api.data.JobData.EducationData
import com.lorderel.api.data.JobData.JobConditionsData
import com.lorderel.api.data.JobData.ResumeData
import com.lorderel.api.data.JobData.WorkExperienceData
import com.lorderel.function.connect.ResultHttpData
import com.lorderel.newapi.core.ApiRepository
import com.lorderel.newapi.core.RetrofitApiManager
import com.lorderel.newapi.core.getResultHttpData
import com.lorderel.newapi.core.getResumeUploadListData
import com.lorderel.newapi.model.GetResumeUploadListResponse
import dorvovia.app1111.Data.ResumeDetailDefaultViewData
import dorvovia.app1111.Data.SnackBarType
import dorvovia.app1111.R
import dorvovia.app1111.Utils.DataManagerKey
import dorvovia.app1111.extension.ncAccessToken
import dorvovia.app1111.view.newResume.ai_import.VoiceResumeResultFragment
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * One resume: its education, job conditions and work experience as the server holds them, with
 * entries that edit the conditions and the experience, and the user's uploaded resumes, each of
 * which can be hidden.
 */
class ResumeDetailFragment : ResumeBaseFragment() {

    companion object {
        private const val VIEW_DATA = "view_data"

        fun newInstance(resumeDetailDefaultViewData: ResumeDetailDefaultViewData) = ResumeDetailFragment().apply {
            arguments = bundleOf(VIEW_DATA to resumeDetailDefaultViewData)
        }
    }

    /**
     * Read lazily from the arguments; if the parcelable is absent, a ResumeDetailDefaultViewData
     * built from two empty strings is used instead of throwing.
     */
    private val viewData by lazy {
        BundleCompat.getParcelable(requireArguments(), VIEW_DATA, ResumeDetailDefaultViewData::class.java)
            ?: ResumeDetailDefaultViewData("", "")
    }
    private var column: LinearLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate so that results sent by the edit pages reach this fragment when
        // it comes back; either key simply reloads everything.
        setFragmentResultListener(RecruitConditionFragment.UPDATE_DATA_SUCCESS) { _, _ -> load() }
        setFragmentResultListener("UPDATE_DATA") { _, _ -> load() }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val (page, column) = requireContext().scrollingColumn()
        this.column = column
        return page
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The experience page finds the resume it edits under RESUME_DATA.
        mDataManager.setData(DataManagerKey.RESUME_DATA, ResumeData().apply {
            resumeGuid = viewData.resumeGuid
            resumeName = viewData.resumeName
        })
        load()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        column = null
    }

    /**
     * Adapts a callback-style ApiManager call into a suspending one: the coroutine resumes with
     * whatever ResultHttpData the callback passes to done.
     */
    private suspend fun legacyCall(call: (ApiManager, (ResultHttpData) -> Unit) -> Unit): ResultHttpData =
        suspendCancellableCoroutine { continuation -> call(ApiManager.getInstance()) { continuation.resume(it) } }

    private fun load() {
        val guid = viewData.resumeGuid
        val token = userData?.ncAccessToken.orEmpty()
        showProgressView()
        // Runs in the view's lifecycle scope, so the requests are dropped with the view;
        // viewLifecycleOwner needs a live view, which load therefore requires.
        viewLifecycleOwner.lifecycleScope.launch {
            // The four async blocks run concurrently; education and conditions use the wrapped
            // ApiManager, while experience and uploads use ApiRepository.
            val education = async { legacyCall { api, done -> api.getResumeEducationData(20067, guid, userData, true) { done(it) } } }
            val conditions = async { legacyCall { api, done -> api.getResumeJobConditionsData(20069, guid, userData, true) { done(it) } } }
            val experience = async { ApiRepository(RetrofitApiManager).getCorpList(guid) }
            val uploaded = async {
                getResultHttpData(ApiAction.GET_RESUME_UPLOAD_LIST) { ApiRepository(RetrofitApiManager).getResumeUploadListData(token) }
            }
            // The list order fixes the indices that show reads below, so reordering these awaits
            // would pair each cast with the wrong payload.
            val results = listOf(education.await(), conditions.await(), experience.await(), uploaded.await())
            // The progress view stays up until the slowest of the four requests finishes.
            dismissProgressView()
            results.forEach(::onResult)
            // A failed request or a payload of another type becomes null through as?, which drops
            // that section's body while its header is still drawn; work experience is read from
            // data, not rtnData.
            show(
                results[0].rtnData as? EducationData,
                results[1].rtnData as? JobConditionsData,
                results[2].data as? WorkExperienceData,
                (results[3].rtnData as? GetResumeUploadListResponse)?.data.orEmpty()
            )
        }
    }

    private fun show(
        education: EducationData?,
        conditions: JobConditionsData?,
        experience: WorkExperienceData?,
        uploaded: List<GetResumeUploadListResponse.Data>
    ) = column?.apply {
        // Clearing first makes a reload replace the old rows instead of appending to them.
        removeAllViews()
        addText(viewData.resumeName, 20f)

        addText(getTranslatedText(R.string.resume_educationInfo), 16f)
        education?.detailEducation.orEmpty().forEach {
            // Empty parts are dropped before joining, so an entry with only a school and a major
            // yields "school major" with one space; only the two education names are translated.
            addText(listOf(getTranslatedText(it.educationN), getTranslatedText(it.educationUpN), it.school, it.majorDes)
                .filter { text -> text.isNotEmpty() }.joinToString(" "))
        }

        addActionRow(getTranslatedText(R.string.resume_deliverConditions), getTranslatedText(R.string.resume_edit), {
            gotoNextPage(RecruitConditionFragment.newInstance(viewData.resumeGuid, RecruitConditionFragment.FromPage.ResumeDetail))
        })
        conditions?.let {
            // Null or empty fields are removed before translation, and each remaining one gets its
            // own line; for example, a set roleN and cityN give two lines.
            addText(listOf(it.roleN, it.position0, it.dutyN, it.cityN).filterNot { text -> text.isNullOrEmpty() }
                .joinToString("\n") { text -> getTranslatedText(text) })
        }

        addActionRow(getTranslatedText(R.string.resume_workExperience), getTranslatedText(R.string.resume_edit), {
            gotoNextPage(ResumeExperienceFragment.newInstance())
        })
        experience?.let {
            // The total years label and value are joined by a full-width colon, and then each
            // company is listed with its job title.
            addText(getTranslatedText(R.string.resume_totalYearOfWorkExperience) + "：" + getTranslatedText(it.experienceN))
            it.detailCorpList.forEach { item -> addText("${item.corp_organ} ${item.job_title}") }
        }

        addActionRow(getTranslatedText(R.string.voiceResume_title), getTranslatedText(R.string.resume_viewResume), {
            gotoNextPage(VoiceResumeResultFragment())
        })

        // The header appears only when there is at least one uploaded file, while each file gets
        // its own hide row.
        if (uploaded.isNotEmpty()) addText(getTranslatedText(R.string.resume_uploadedResumes), 16f)
        uploaded.forEach { item ->
            addActionRow(item.fileName, getTranslatedText(R.string.resume_hide), {
                // After the hide call reports success, a snack bar shows its message and load
                // redraws the page without that file.
                showProgressView()
                viewLifecycleOwner.lifecycleScope.launch {
                    callApiHideResumeUploaded(item.importResumeGuid) { message ->
                        showBaseSnackBar(message, SnackBarType.SUCCESS)
                        load()
                    }
                }
            })
        }
    }
}
