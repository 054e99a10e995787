/*
 * Builds a scrolling column with a title, a tip and two buttons, both of which open the home tab.
 * The resume button also builds a ResumeData from the GUID passed to [newInstance] and the default
 * first-resume name. It stores that data in the data manager and opens the resume's detail page.
 */
package dorvovia.app1111.view.newResume

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.lorderel.api.data.JobData.ResumeData
import dorvovia.app1111.Data.convertToResumeDetailDefaultViewData
import dorvovia.app1111.MainActivity
import dorvovia.app1111.R
import dorvovia.app1111.Utils.DataManagerKey
import dorvovia.app1111.UtilsView.widget.homeBottomTabBar.TabBarType

/**
 * Shown once the first resume is created at registration: open it, or start looking for jobs.
 */
class FirstResumeFinishFragment : ResumeBaseFragment() {

    companion object {
        private const val RESUME_GUID = "resume_guid"

        fun newInstance(resumeGuid: String) = FirstResumeFinishFragment().apply {
            // The GUID is kept in the arguments so that it survives the fragment being recreated.
            arguments = bundleOf(RESUME_GUID to resumeGuid)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // [page] is the scrolling root that is returned; the texts and buttons go into [column].
        val (page, column) = requireContext().scrollingColumn()
        column.addText(getTranslatedText(R.string.resume_completeBasicResume), 20f)
        column.addText(getTranslatedText(R.string.resume_basicResumeCompletedTips))
        column.addButton(getTranslatedText(R.string.resume_viewResume)) {
            val resumeData = ResumeData().apply {
                resumeGuid = requireArguments().getString(RESUME_GUID)
                resumeName = getString(R.string.first_simplified_resume_name)
            }
            // Stored under RESUME_DATA before the detail page opens.
            mDataManager.setData(DataManagerKey.RESUME_DATA, resumeData)
            (activity as? MainActivity)?.openTab(TabBarType.HOME)
            gotoNextPage(ResumeDetailFragment.newInstance(resumeDetailDefaultViewData = resumeData.convertToResumeDetailDefaultViewData()))
        }
        column.addButton(getTranslatedText(R.string.resume_startFindingJobs)) {
            (activity as? MainActivity)?.openTab(TabBarType.HOME)
        }
        return page
    }
}
