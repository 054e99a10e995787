/*
 * Shows the application box as a scrolling column of rows built in code. With a token,
 * onViewCreated loads both lists concurrently and replaces the two maps and the
 * ApplicationBoxDataHolder's job ids with the result. It then updates the tab badge count and
 * redraws. Without a token it only draws the log-in prompt. showRows rebuilds the whole column
 * from the maps each time, and removeJobFromList edits the maps and redraws.
 */
package dorvovia.app1111.view.Application

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import com.lorderel.newapi.model.UserDeliverJobListResponse
import dorvovia.app1111.JobBaseFragment
import dorvovia.app1111.R
import dorvovia.app1111.UtilsView.widget.homeBottomTabBar.BelongsToHomeTab
import dorvovia.app1111.UtilsView.widget.homeBottomTabBar.TabBarType
import dorvovia.app1111.extension.ncAccessToken
import dorvovia.app1111.holder.ApplicationBoxDataHolder
import dorvovia.app1111.view.newResume.addActionRow
import dorvovia.app1111.view.newResume.addText
import dorvovia.app1111.view.newResume.scrollingColumn
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * The application box tab: the jobs the user put aside to apply for, without and with a quiz,
 * each of which can be taken out.
 */
class ApplicationBoxFragment : JobBaseFragment(), BelongsToHomeTab {

    override val tabBarType = TabBarType.APPLICATION_BOX

    /**
     * Set in onCreateView and cleared in onDestroyView, so showRows does nothing while no view
     * exists.
     */
    private var column: LinearLayout? = null

    /** Job id to its row text, per list. */
    private val noQuizJobs = LinkedHashMap<Int, String>()
    /**
     * A LinkedHashMap keeps the server's order, which is also the order the rows are drawn.
     */
    private val quizJobs = LinkedHashMap<Int, String>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val (page, column) = requireContext().scrollingColumn()
        this.column = column
        return page
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val token = userData?.ncAccessToken
        if (token == null) {
            showRows()
            return
        }
        showProgressView()
        // Launched on the view's lifecycle, so leaving the view cancels the loads before any map
        // or holder is changed.
        viewLifecycleOwner.lifecycleScope.launch {
            val noQuiz = async { callApiUserDeliverJobListNoQuiz(token) }
            val quiz = async { callApiUserDeliverJobListQuiz(token) }
            // The two results are handled in a fixed order once both have arrived. Each map is
            // cleared and refilled, so a call that returns no data leaves its list empty.
            listOf(noQuiz.await() to noQuizJobs, quiz.await() to quizJobs).forEach { (result, jobs) ->
                onResult(result)
                jobs.clear()
                (result.rtnData as? UserDeliverJobListResponse)?.data.orEmpty().forEach {
                    // Row text is the job name and company on two lines, skipping empty parts.
                    // Name "Clerk" with an empty company gives just "Clerk".
                    jobs[it.jobId] = listOf(it.jobName, it.companyName).filter { text -> text.isNotEmpty() }.joinToString("\n")
                }
            }
            dismissProgressView()
            // The holder's ids are replaced by the keys of both maps before the badge count is
            // read from the holder.
            ApplicationBoxDataHolder.INSTANCE.clearJobIds()
            ApplicationBoxDataHolder.INSTANCE.addJobIds(noQuizJobs.keys + quizJobs.keys)
            sharedViewModel.updateApplicationBoxNotifyCount(ApplicationBoxDataHolder.INSTANCE.getApplicationBoxCount())
            showRows()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        column = null
    }

    /**
     * Removes the id from whichever list holds it and redraws the column.
     */
    fun removeJobFromList(jobNo: Int) {
        noQuizJobs.remove(jobNo)
        quizJobs.remove(jobNo)
        showRows()
    }

    private fun showRows() = column?.apply {
        removeAllViews()
        addText(getTranslatedText(R.string.start_tab_application_box), 20f)
        // The token is checked again here because showRows is also the drawing path for logged-out
        // users.
        if (userData?.ncAccessToken == null) {
            addText(getTranslatedText(R.string.application_loginFirst))
            return@apply
        }
        // The empty text is shown once for both lists together. Each section title appears only
        // when its list has rows.
        if (noQuizJobs.isEmpty() && quizJobs.isEmpty()) addText(getTranslatedText(R.string.application_empty))
        listOf(R.string.application_noQuiz to noQuizJobs, R.string.application_withQuiz to quizJobs).forEach { (title, jobs) ->
            if (jobs.isNotEmpty()) addText(getTranslatedText(title), 16f)
            jobs.forEach { (jobId, text) ->
                addActionRow(text, getTranslatedText(R.string.application_remove), {
                    // The progress view appears at once, and the delete call runs in the view's
                    // lifecycle scope.
                    showProgressView()
                    viewLifecycleOwner.lifecycleScope.launch { callApiUserDeliverJobDelete(jobId) }
                })
            }
        }
    }
}
