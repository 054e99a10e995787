/*
 * Lists the jobs that match a copied search, asking the server for them page by page. The footer
 * row of OtherJobAdapter drives paging: onLoadMoreHandle asks for the next page, and
 * onErrorClickHandle retries a failed one. jobList is shared with the adapter, so every page is
 * appended there before the adapter is notified. Collect and application-box taps need a login,
 * and they flip the job's flag only after the server confirms the change.
 */
package dorvovia.app1111.view.Search.SearchList.vacanciesResult

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorderel.api.ApiManager
import com.lorderel.api.data.ApiAction
import com.lorderel.api.data.JobData.JobData
import com.lorderel.api.data.JobData.JobListData
import com.lorderel.api.data.JobData.SearchData
import com.lorderel.api.data.JobData.UserData
import com.lorderel.function.connect.ResultHttpData
import dorvovia.app1111.Data.SnackBarType
import dorvovia.app1111.InterViewCallback.OnJobListHandle
import dorvovia.app1111.R
import dorvovia.app1111.core_lib.helper.PreferenceHelper
import dorvovia.app1111.databinding.FragmentJobSearchResultBinding
import dorvovia.app1111.helper.JobCollectHelper
import dorvovia.app1111.helper.SearchResultsLogHelper
import dorvovia.app1111.holder.ApplicationBoxDataHolder
import dorvovia.app1111.view.JobDetail.JobDetailPageFragment
import dorvovia.app1111.view.Login.LoginFragment
import dorvovia.app1111.view.Search.HistoricalRecordFragment
import dorvovia.app1111.view.Search.SearchAdapter.OtherJobAdapter
import dorvovia.app1111.view.Search.SearchBaseFragment
import dorvovia.app1111.view.Search.SearchList.ConvertUtils

/**
 * The jobs found for the given criteria, a page at a time, with the search history of the same
 * kind one tap away.
 */
class JobSearchResultFragment : SearchBaseFragment(), OnJobListHandle {

    companion object {
        /**
         * Twenty jobs are asked for per page. With 45 results, pages 1 and 2 bring 20 each and
         * page 3 brings 5, after which the footer stops asking.
         */
        private const val PAGE_SIZE = 20

        @JvmStatic
        fun newInstance(
            searchData: SearchData,
            searchTypeName: Int,
            keywordRecordKey: PreferenceHelper.RecordDataType
        ) = JobSearchResultFragment().apply {
            // The search is copied so later edits by the caller don't change this page's requests.
            this.searchData = searchData.copy()
            this.searchTypeName = searchTypeName
            this.keywordRecordKey = keywordRecordKey
        }
    }

    private var binding: FragmentJobSearchResultBinding? = null
    private var searchData = SearchData()
    private var searchTypeName = 0
    private var keywordRecordKey: PreferenceHelper.RecordDataType? = null

    /**
     * The adapter holds this same list, which is why the fragment adds to it instead of replacing
     * it.
     */
    private val jobList = ArrayList<JobData>()
    private var adapter: OtherJobAdapter? = null
    /**
     * This is the page to ask for next. It starts at 1 and moves on only after a successful
     * answer, so a retry asks for the same page again.
     */
    private var pageIndex = 1
    private var totalCount = 0
    /**
     * This keeps a second request from starting while one is in flight, for example when the
     * footer binds twice.
     */
    private var isLoading = false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = FragmentJobSearchResultBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding ?: return
        adapter = OtherJobAdapter(baseActivity, jobList, this, ::onApplicationBoxClick)
        binding.jobList.layoutManager = LinearLayoutManager(baseActivity)
        binding.jobList.adapter = adapter
        binding.tvHistory.text = getTranslatedText(R.string.search_historyRecords)
        binding.tvHistory.setOnClickListener {
            keywordRecordKey?.let { hideAndGoToNextPage(HistoricalRecordFragment.newInstance(it, searchTypeName)) }
        }
        binding.tvEmpty.text = getTranslatedText(R.string.search_noResult)
        // The view may be recreated on return from a job; the jobs already found stay.
        if (jobList.isEmpty()) {
            loadPage()
        } else {
            binding.tvResultCount.text = getTranslatedText(R.string.search_resultCount, totalCount)
            adapter?.setNextFlag(jobList.size < totalCount)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun loadPage() {
        if (isLoading) return
        isLoading = true
        // The request carries the signed-in userId, or whatever userId holds when no one is signed
        // in.
        ApiManager.getInstance().getJobDataList(
            ApiAction.GET_JOB_LIST, searchData, pageIndex, PAGE_SIZE, UserData(userId, ""), true
        ) { onJobsLoaded(it) }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun onJobsLoaded(result: ResultHttpData) {
        // The flag is cleared before the view check so that loading can resume even if the view
        // was gone when the answer arrived.
        isLoading = false
        val binding = binding ?: return
        // An answer counts only when rtnCode is 200 and rtnData is a JobListData. Anything else
        // goes down the failure path.
        val listData = (result.rtnData as? JobListData)?.takeIf { result.rtnCode == 200 }
        if (listData == null) {
            // A failed first page shows the error text; a failed later page offers a retry row.
            if (pageIndex == 1) {
                binding.tvEmpty.text = getTranslatedText(R.string.search_loadFailed)
                binding.tvEmpty.visibility = View.VISIBLE
            } else {
                adapter?.setNextError(true)
                // The footer sits just after the last job, at index jobList.size.
                adapter?.notifyItemChanged(jobList.size)
            }
            return
        }
        // The new jobs are marked with the viewer's collected and application-box states before
        // they are shown.
        val jobs = ConvertUtils.getInstance(baseActivity).convertJobDataList(listData)
        totalCount = listData.totalCount()
        jobList.addAll(jobs)
        // Only this page's position IDs are logged, together with its page number and the total.
        SearchResultsLogHelper.callApiSearchResultsLogForFindJob(
            baseActivity, searchData, jobs.map { it.positionID }, pageIndex, totalCount
        )
        pageIndex++
        binding.tvResultCount.text = getTranslatedText(R.string.search_resultCount, totalCount)
        // The empty text shows only when no jobs are held at all.
        binding.tvEmpty.visibility = if (jobList.isEmpty()) View.VISIBLE else View.GONE
        // The footer row asks for the next page while jobs remain.
        adapter?.setNextFlag(jobs.isNotEmpty() && jobList.size < totalCount)
        // A full refresh is needed because both new rows and the footer state change.
        adapter?.notifyDataSetChanged()
    }

    override fun onClickJobItem(position: Int, data: JobData) {
        gotoNextPage(JobDetailPageFragment().apply { setJobData(data) })
    }

    override fun onClickCollect(position: Int, data: JobData) {
        // A guest is sent to login instead of collecting.
        if (!isLogin) {
            gotoNextPage(LoginFragment())
            return
        }
        // The flag is flipped only on success, so a failed call leaves the heart as it was.
        val onDone = { isSuccess: Boolean ->
            if (isSuccess) {
                data.isCollected = !data.isCollected
                adapter?.notifyItemChanged(position)
            }
        }
        // The current state chooses the call: a collected job is removed, and any other job is
        // added.
        if (data.isCollected) {
            JobCollectHelper.INSTANCE.delCollectJob(baseActivity, data.positionID) { onDone(it) }
        } else {
            JobCollectHelper.INSTANCE.collectJob(baseActivity, data.positionID) { isSuccess, _ -> onDone(isSuccess) }
        }
    }

    private fun onApplicationBoxClick(position: Int, data: JobData) {
        if (!isLogin) {
            gotoNextPage(LoginFragment())
            return
        }
        // The flag flips only once the server has taken the change.
        val onDone = { isSuccess: Boolean, message: String ->
            if (isSuccess) {
                data.isDeliverFolder = !data.isDeliverFolder
                adapter?.notifyItemChanged(position)
            }
            showBaseSnackBar(message, if (isSuccess) SnackBarType.SUCCESS else SnackBarType.ERROR)
        }
        // The current box state is passed so the holder knows which way to change it. The same
        // handler serves both success and failure and shows the returned message either way.
        ApplicationBoxDataHolder.INSTANCE.changApplicationBoxState(
            baseActivity, data.positionID.toInt(), data.isDeliverFolder, onDone, onDone
        )
    }

    // Called while the footer binds, so the request starts after the layout pass.
    override fun onLoadMoreHandle() {
        binding?.jobList?.post { loadPage() }
    }

    // Rebinding the footer, now out of error, asks for the page again.
    override fun onErrorClickHandle() {
        adapter?.notifyItemChanged(jobList.size)
    }
}
