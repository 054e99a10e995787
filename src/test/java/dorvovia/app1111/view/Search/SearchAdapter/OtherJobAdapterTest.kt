/*
 * Tests OtherJobAdapter on its own, outside any fragment. setUp fetches a first page of jobs from
 * the local server and converts it with ConvertUtils. It then builds the adapter with a handler
 * that appends one string per callback to calls, so the tests compare exactly which callbacks
 * fired and in what order. setNextFlag(true) adds a footer row after the jobs. bind creates a
 * holder of the view type the adapter reports for a position and binds it, as RecyclerView would.
 */
package dorvovia.app1111.view.Search.SearchAdapter

import android.view.ContextThemeWrapper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorderel.api.ApiManager
import com.lorderel.api.data.JobData.JobData
import com.lorderel.api.data.JobData.JobListData
import com.lorderel.api.data.JobData.SearchData
import dorvovia.app1111.InterViewCallback.OnJobListHandle
import dorvovia.app1111.R
import dorvovia.app1111.startLocalServer
import dorvovia.app1111.view.Search.SearchList.ConvertUtils
import dorvovia.app1111.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The rows of JobSearchResultFragment's list. It asks pages of 20 and no seed search finds more, so the adapter is
 * driven here with a 5-job first page from the local server and a footer, as the fragment sets it while jobs remain.
 */
@RunWith(RobolectricTestRunner::class)
class OtherJobAdapterTest {
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
    private val parent = FrameLayout(context)
    private val calls = mutableListOf<String>()
    private lateinit var jobs: ArrayList<JobData>
    private lateinit var adapter: OtherJobAdapter

    @Before
    fun setUp() {
        startLocalServer()
        var page: List<JobData>? = null
        // The callback fires later, so page stays null until it runs; check fails if it never
        // does.
        ApiManager.getInstance().getJobDataList(20003, SearchData(), 1, 5, null, true) {
            page = ConvertUtils.getInstance(context).convertJobDataList(it.rtnData as JobListData)
        }
        check(waitUntil { page != null })
        jobs = ArrayList(page!!)
        adapter = OtherJobAdapter(context, jobs, object : OnJobListHandle {
            override fun onClickJobItem(position: Int, data: JobData) { calls += "open $position ${data.position}" }
            override fun onClickCollect(position: Int, data: JobData) { calls += "collect $position" }
            override fun onLoadMoreHandle() { calls += "more" }
            override fun onErrorClickHandle() { calls += "retry" }
        }) { position, _ -> calls += "box $position" }
        adapter.setNextFlag(true)
    }

    private fun bind(position: Int): RecyclerView.ViewHolder =
        adapter.onCreateViewHolder(parent, adapter.getItemViewType(position)).also { adapter.onBindViewHolder(it, position) }

    private fun footerShows(holder: RecyclerView.ViewHolder) =
        listOf(R.id.nextLayout, R.id.errorLayout).filter { holder.itemView.findViewById<View>(it).visibility == View.VISIBLE }

    @Test
    fun jobCardsThenAFooterRowThatAsksForTheNextPage() {
        // The 5 jobs plus the footer make 6 rows.
        assertEquals(6, adapter.itemCount)
        val card = bind(4).itemView
        val texts = listOf(R.id.job_name, R.id.company_name, R.id.work_location, R.id.work_treatment)
            .map { card.findViewById<TextView>(it).text.toString() }
        assertEquals(listOf("咖啡師（週末）", "晨光咖啡", "台北市信義區", "時薪 210~250元"), texts)
        card.performClick()
        card.findViewById<View>(R.id.collect_button).performClick()
        card.findViewById<View>(R.id.application_box_button).performClick()
        // Each tap reaches its own callback with the row position, and the item click also passes
        // the job, whose position field is echoed.
        assertEquals(listOf("open 4 ${jobs[4].position}", "collect 4", "box 4"), calls)

        calls.clear()
        val footer = bind(5)
        assertEquals(null, footer.itemView.findViewById<View>(R.id.job_name))
        assertEquals(listOf(R.id.nextLayout), footerShows(footer))
        // Binding the footer while next is set shows the next layout and calls onLoadMoreHandle at
        // once, without any tap.
        assertEquals(listOf("more"), calls)

        adapter.setNextFlag(false)
        // Clearing the next flag drops the footer row, so the count falls back to the 5 jobs.
        assertEquals(5, adapter.itemCount)
    }

    @Test
    fun anErrorFooterAsksNothingUntilItsRetryIsTapped() {
        // With the error flag set, the footer shows only its retry layout and asks for nothing on
        // bind.
        adapter.setNextError(true)
        val footer = bind(5)
        assertEquals(listOf(R.id.errorLayout), footerShows(footer))
        assertEquals(emptyList<String>(), calls)

        footer.itemView.findViewById<View>(R.id.errorLayout).performClick()
        assertEquals(listOf("retry"), calls)
        // After the retry tap, rebinding the same holder shows the next layout again and asks for
        // the next page.
        adapter.onBindViewHolder(footer, 5)
        assertEquals(listOf(R.id.nextLayout), footerShows(footer))
        assertEquals(listOf("retry", "more"), calls)
    }
}
