/*
 * Shows one job as a scrolling column of text lines built from the JobData given to setJobData.
 * The job travels in the arguments as a Serializable, so onCreateView can rebuild the page from
 * them. Empty fields produce no line, and neither does the tag line when neither tag applies.
 */
package dorvovia.app1111.view.JobDetail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.os.bundleOf
import com.lorderel.api.data.JobData.JobData
import dorvovia.app1111.JobBaseFragment
import dorvovia.app1111.R

/** A job's page: what the list knew of the job. Opening it marks the job as read. */
class JobDetailPageFragment : JobBaseFragment() {

    fun setJobData(jobData: JobData) {
        // The flag is set on the caller's own object before that object goes into the arguments.
        jobData.isRead = true
        arguments = bundleOf(KEY_JOB_DATA to jobData)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Without arguments the page falls back to a default JobData instead of failing.
        val job = arguments?.getSerializable(KEY_JOB_DATA) as? JobData ?: JobData()
        val padding = (16 * resources.displayMetrics.density).toInt()
        val content = LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
            // When both tags apply, the instant-reply text and the urgent text join into one line
            // with a space between them.
            listOf(
                job.position, job.companyName, job.district, job.salary,
                listOfNotNull(
                    getTranslatedText(R.string.home_instantReply).takeIf { job.isRinitiative },
                    getTranslatedText(R.string.home_urgent).takeIf { job.isRemind }
                ).joinToString(" "),
                job.postTime
            ).filter { it.isNotEmpty() }.forEach { line ->
                addView(TextView(context).apply { text = line })
            }
        }
        return ScrollView(requireContext()).apply {
            setBackgroundResource(R.color.white)
            addView(content)
        }
    }

    companion object {
        private const val KEY_JOB_DATA = "job_data"
    }
}
