/*
 * Builds a page with a header and a job list, and fills the list PAGE_SIZE jobs at a time.
 * [reload] asks the subclass for its criteria, resets the paging state and loads page 1. Scrolling
 * to the bottom loads the next page while fewer rows than [totalCount] are shown. Each result is
 * appended to [rows], which the adapter mirrors through updateList, and a failed page turns the
 * footer into a retry that calls [loadPage]. Collect and application-box taps send logged-out
 * users to login; on success they flip the job's state and redraw its row.
 */
package dorvovia.app1111.view.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.ScaleAnimation
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorderel.api.ApiManager
import com.lorderel.api.data.ApiAction
import com.lorderel.api.data.JobData.CropAndJobStatusData
import com.lorderel.api.data.JobData.JobData
import com.lorderel.api.data.JobData.JobListData
import com.lorderel.api.data.JobData.SearchData
import com.lorderel.api.data.JobData.UserData
import com.lorderel.function.connect.ResultHttpData
import dorvovia.app1111.Data.HomeJobViewData
import dorvovia.app1111.Data.SnackBarType
import dorvovia.app1111.R
import dorvovia.app1111.Utils.DataManagerKey
import dorvovia.app1111.Utils.Utils
import dorvovia.app1111.helper.JobCollectHelper
import dorvovia.app1111.holder.ApplicationBoxDataHolder
import dorvovia.app1111.view.JobDetail.JobDetailPageFragment
import dorvovia.app1111.view.Login.LoginFragment
import dorvovia.app1111.view.Search.SearchList.ConvertUtils
import dorvovia.app1111.view.home.HomeTab.HomeCustomTabType
import dorvovia.app1111.view.home.HomeTab.HomeJobAdapter
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/** A page of jobs found for the criteria a subclass gives, a page at a time as the list scrolls. */
abstract class HomeJobListFragment : HomeBaseFragment(), HomeJobAdapter.OnJobEventHandle {

    protected abstract val tabType: HomeCustomTabType

    /** The criteria of the list, or null when there are none yet (the list stays empty). */
    protected abstract suspend fun provideSearchData(): SearchData?

    /** Shown above the list. */
    protected open fun createHeader(): View? = null

    /**
     * The fragment keeps these fields beyond the life of its view, so a recreated view reuses the
     * same adapter and rows without loading again.
     */
    private val rows = mutableListOf<HomeJobViewData>()
    private var adapter: HomeJobAdapter? = null
    private var searchData: SearchData? = null
    /**
     * The next page to request, starting from 1. It only advances after a successful page, so a
     * retry asks for the same page again.
     */
    private var pageIndex = 1
    private var totalCount = 0
    /**
     * Guards against overlapping requests, since onScrolled fires many times while the user
     * scrolls at the bottom.
     */
    private var isLoading = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val list = RecyclerView(requireContext()).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@HomeJobListFragment.adapter ?: createAdapter().also { this@HomeJobListFragment.adapter = it }
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // canScrollVertically(1) being false means the end of the list has been
                    // reached.
                    if (!recyclerView.canScrollVertically(1) && rows.size < totalCount) loadPage()
                }
            })
        }
        provideMainView(LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundResource(R.color.list_background)
            createHeader()?.let { addView(it) }
            addView(list, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        })
        // The layout is handed over first, because the base onCreateView only returns what
        // [provideMainView] stored.
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Rows that are already loaded are kept when the view comes back, so only an empty list
        // starts a load.
        if (rows.isEmpty()) reload()
    }

    /** Asks for the criteria again and shows their first page. */
    fun reload() {
        lifecycleScope.launch {
            // Null criteria leave the current rows, paging state and criteria untouched.
            searchData = provideSearchData() ?: return@launch
            rows.clear()
            pageIndex = 1
            totalCount = 0
            // Emptying the adapter first makes the new first page replace the old rows instead of
            // being appended to them.
            adapter?.updateList(emptyList(), null)
            loadPage()
        }
    }

    private fun loadPage() {
        val data = searchData ?: return
        if (isLoading) return
        isLoading = true
        lifecycleScope.launch {
            // Suspends until the API's callback delivers the result, so handling the page becomes
            // a sequential step.
            val result = suspendCoroutine<ResultHttpData> { continuation ->
                ApiManager.getInstance().getJobDataList(ApiAction.GET_JOB_LIST, data, pageIndex, PAGE_SIZE, UserData(userId, ""), true) {
                    continuation.resume(it)
                }
            }
            isLoading = false
            onPageLoaded(result)
        }
    }

    private fun onPageLoaded(result: ResultHttpData) {
        onResult(result)
        // Only a JobListData with result code 200 counts as a page; anything else is treated as a
        // failure.
        val listData = (result.rtnData as? JobListData)?.takeIf { result.rtnCode == 200 }
        // A failed page turns the footer into a retry.
        adapter?.setIsLoadMoreError(listData == null)
        if (listData == null) {
            // The footer is forced on so the retry shows even when no page has loaded yet, then
            // rebound to show the error state.
            adapter?.canLazyLoad = true
            adapter?.notifyItemChanged(rows.size)
            return
        }
        totalCount = listData.totalCount()
        rows += ConvertUtils.getInstance(baseActivity).convertJobDataList(listData).map { HomeJobViewData.PartJob(it) }
        // An empty first result shows the single empty row; with a totalCount of 0, no footer
        // follows it.
        if (rows.isEmpty()) rows += HomeJobViewData.Empty
        pageIndex++
        adapter?.canLazyLoad = rows.size < totalCount
        adapter?.updateList(rows.toList(), null)
    }

    private fun createAdapter(): HomeJobAdapter {
        val activity = baseActivity
        return HomeJobAdapter(
            mutableListOf(),
            { dp -> Utils.dpToPx(activity, dp) },
            { date -> Utils.getUtils(activity).formatDateOrToday(date) },
            { mDataManager.getData(DataManagerKey.CORP_AND_JOB) as? CropAndJobStatusData },
            ContextCompat.getColor(activity, R.color.black_text_color_2),
            ContextCompat.getColor(activity, R.color.white),
            ContextCompat.getColor(activity, R.color.list_read_background),
            ContextCompat.getDrawable(activity, R.drawable.list_heart_selected),
            ContextCompat.getDrawable(activity, R.drawable.list_heart),
            getTranslatedText(R.string.home_instantReply),
            getTranslatedText(R.string.home_urgent),
            AnimationUtils.loadAnimation(activity, R.anim.collect_click) as ScaleAnimation,
            tabType
        ).apply {
            setOnJobEventHandle(this@HomeJobListFragment)
            setOnLoadMoreErrorClick { loadPage() }
            setOnApplicationBoxButtonClickListener { position, job -> onApplicationBoxClick(position, job) }
        }
    }

    override fun onClickJobItem(jobData: JobData) {
        gotoNextPage(JobDetailPageFragment().apply { setJobData(jobData) })
    }

    override fun onClickCollect(isCollect: Boolean, position: Int, jobData: JobData) {
        if (!isLogin) return gotoNextPage(LoginFragment())
        // Success stores the requested state on the job and rebinds its row. A failure shows its
        // message only when there is one, and a removal never reports a message.
        val onDone = { isSuccess: Boolean, message: String? ->
            if (isSuccess) {
                jobData.isCollected = isCollect
                adapter?.notifyItemChanged(position)
            } else if (!message.isNullOrEmpty()) {
                showBaseSnackBar(message, SnackBarType.ERROR)
            }
        }
        if (isCollect) {
            JobCollectHelper.INSTANCE.collectJob(baseActivity, jobData.positionID) { isSuccess, message -> onDone(isSuccess, message) }
        } else {
            JobCollectHelper.INSTANCE.delCollectJob(baseActivity, jobData.positionID) { isSuccess -> onDone(isSuccess, null) }
        }
    }

    private fun onApplicationBoxClick(position: Int, job: JobData) {
        if (!isLogin) return gotoNextPage(LoginFragment())
        // Used for both the success and the failure callback. On success it flips the job's
        // application-box state, rebinds the row and updates the tab count.
        val onDone = { isSuccess: Boolean, message: String ->
            if (isSuccess) {
                job.isDeliverFolder = !job.isDeliverFolder
                adapter?.notifyItemChanged(position)
                setApplicationBoxCount()
            }
            showBaseSnackBar(message, if (isSuccess) SnackBarType.SUCCESS else SnackBarType.ERROR)
        }
        // The job's state from before the change is passed along.
        ApplicationBoxDataHolder.INSTANCE.changApplicationBoxState(baseActivity, job.positionID.toInt(), job.isDeliverFolder, onDone, onDone)
    }

    companion object {
        private const val PAGE_SIZE = 20
    }
}
