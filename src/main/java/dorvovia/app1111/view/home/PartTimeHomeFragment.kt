/*
 * Runs the part-time home screen: a keyword search overlay, condition pickers, hot-keyword chips,
 * an ad carousel and a paged job list. Every picker writes into the companion-held searchData,
 * saves a search record and calls reFetchAllList. reFetchAllList resets paging and starts the
 * first list page, the collect status and, when logged out, a suggested extra condition, all at
 * once. parseApiData handles tab, list and collect results, and once the user's own results run
 * out it can append a subtitle and keep paging the extra condition. Paging, search conditions,
 * chips and scroll position sit in the companion object, so they outlast any one view or instance.
 */
package dorvovia.app1111.view.home

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.ScaleAnimation
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.Insets
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.lorderel.api.ApiManager
import com.lorderel.api.data.ApiAction
import com.lorderel.api.data.JobData.CropAndJobStatusData
import com.lorderel.api.data.JobData.JobData
import com.lorderel.api.data.JobData.JobListData
import com.lorderel.api.data.JobData.KeywordData
import com.lorderel.api.data.JobData.SearchData
import com.lorderel.api.data.JobData.TopKeywordData
import com.lorderel.api.data.JobData.UserData
import com.lorderel.api.data.JobPost.BaseMenuType
import com.lorderel.function.connect.ResultHttpData
import com.lorderel.newapi.core.ApiRepository
import com.lorderel.newapi.core.RetrofitApiManager
import com.lorderel.newapi.element.CatchLogEvent
import com.lorderel.newapi.model.ChangeConditionResponse
import com.lorderel.newapi.model.convertToSearchMap
import com.lorderel.newapi.model.findMatchCondition
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.chip.Chip
import com.google.gson.Gson
import dorvovia.app1111.Data.ChangeConditionData
import dorvovia.app1111.Data.HomeAdBannerViewData
import dorvovia.app1111.Data.HomeJobViewData
import dorvovia.app1111.Data.HomePTChip
import dorvovia.app1111.Data.RelatedKeywordViewData
import dorvovia.app1111.Data.SearchKeywordRecordViewData
import dorvovia.app1111.Data.SearchPage
import dorvovia.app1111.Data.SnackBarType
import dorvovia.app1111.DataEnum.EdgeToEdgeType
import dorvovia.app1111.MainActivity
import dorvovia.app1111.MainApplication
import dorvovia.app1111.R
import dorvovia.app1111.Utils.CustomItemDecoration
import dorvovia.app1111.Utils.DataManagerKey
import dorvovia.app1111.Utils.Utils
import dorvovia.app1111.UtilsView.widget.homeBottomTabBar.BelongsToHomeTab
import dorvovia.app1111.UtilsView.widget.homeBottomTabBar.TabBarType
import dorvovia.app1111.core_lib.domain.model.PartTimeSearchRecommend
import dorvovia.app1111.core_lib.domain.model.isEmptySettings
import dorvovia.app1111.core_lib.extension.DP
import dorvovia.app1111.core_lib.helper.PreferenceHelper
import dorvovia.app1111.core_lib.helper.PreferenceHelper.RecordDataType
import dorvovia.app1111.core_lib.utils.Method
import dorvovia.app1111.databinding.LayoutPtHomeBinding
import dorvovia.app1111.databinding.ViewHomeSearchBinding
import dorvovia.app1111.helper.AppModeHelper
import dorvovia.app1111.helper.CustomThemeHelper
import dorvovia.app1111.helper.JobCollectHelper
import dorvovia.app1111.helper.PartTimeHomeWorkTimeHelper
import dorvovia.app1111.helper.SearchHelper
import dorvovia.app1111.helper.SearchParamHelper
import dorvovia.app1111.helper.TutorialHelper
import dorvovia.app1111.helper.getLocationSelectedCount
import dorvovia.app1111.helper.toGpsLocation
import dorvovia.app1111.helper.toSearchRecommendLocationsCity
import dorvovia.app1111.holder.ApplicationBoxDataHolder
import dorvovia.app1111.holder.HomeAdBannerDataHolder
import dorvovia.app1111.holder.MarketingListDataHolder
import dorvovia.app1111.manager.FirebaseAnalyticsManager
import dorvovia.app1111.view.CustomView.PartTreatBottomSheet
import dorvovia.app1111.view.JobDetail.JobDetailPageFragment
import dorvovia.app1111.view.Login.LoginFragment
import dorvovia.app1111.view.Search.HistoricalRecordFragment
import dorvovia.app1111.view.Search.Map.MapJobFragment
import dorvovia.app1111.view.Search.SearchAdapter.RelatedKeywordAdapter
import dorvovia.app1111.view.Search.SearchKeywordRecordFragment
import dorvovia.app1111.view.Search.SearchList.ConvertUtils
import dorvovia.app1111.view.Search.SearchWorkMoreFragment
import dorvovia.app1111.view.Search.partTimeSearchRecommend.PartTimeSearchRecommendDialog
import dorvovia.app1111.view.Search.partTimeSearchRecommend.PartTimeSearchRecommendDialog.PageType
import dorvovia.app1111.view.home.HomeTab.HomeCustomTabType
import dorvovia.app1111.view.home.HomeTab.HomeJobAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import me.relex.circleindicator.CircleIndicator3
import org.json.JSONObject
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * The adapter built in provideAdapter forwards collect and job-card clicks to this fragment
 * through OnJobEventHandle, and tabBarType marks the fragment as the HOME tab.
 */
class PartTimeHomeFragment : HomeBaseFragment(), BelongsToHomeTab, HomeJobAdapter.OnJobEventHandle {

    /**
     * Null before onCreateView and after onDestroyView, so every view access goes through the
     * nullable binding getter with ?. and does nothing once the view is gone.
     */
    private var _binding: LayoutPtHomeBinding? = null
    private val binding get() = _binding

    /**
     * Kept on the fragment, not the view, so it survives onDestroyView; setupView reattaches it to
     * the new RecyclerView instead of building another.
     */
    private var partTimeAdapter: HomeJobAdapter? = null
    /**
     * Replaced on each setupView; memorizeLastRecyclerviewScrollingState and recoverScrollingState
     * use it to read and restore the scroll position.
     */
    private var linearLayoutManager: LinearLayoutManager? = null
    private var partTimeSearchRecommendDialog: PartTimeSearchRecommendDialog? = null
    /**
     * requireActivity runs on first access, so the first use must happen while the fragment is
     * attached.
     */
    private val partTimeSearchRepository by lazy {
        (requireActivity().application as MainApplication).partTimeSearchRepository
    }

    /**
     * All rows shown so far, including Subtitle and Empty rows. Its size is what isMax compares
     * against the totals.
     */
    private var jobDataList: MutableList<HomeJobViewData> = mutableListOf()
    /**
     * False while paging the user's own conditions; parseApiData sets it once it switches to the
     * suggested extra condition, and reFetchAllList clears it.
     */
    private var isExtraSearchStart = false
    /** The list request in flight; a new search cancels it, so an older page never lands in the new list. */
    private var listRequest: Job? = null
    /**
     * Own total plus the extra condition's count, set only at the switch to the extra search.
     * isMax reads it only while isExtraSearchStart is true.
     */
    private var totalCount = Int.MIN_VALUE
    /**
     * Reassigned from totalCount() on every list response, own or extra. Int.MIN_VALUE makes isMax
     * true for any list size until the first response lands.
     */
    private var originTotalCount = Int.MIN_VALUE
    /**
     * Title, search map and count of the suggested extra search. A count of 0 means parseApiData
     * never switches to it. Only a logged-out reFetchAllList replaces it, so a logged-in search
     * keeps whatever value it last held.
     */
    private var changeConditionData: ChangeConditionData = ChangeConditionData("", emptyMap(), 0)

    override val tabBarType: TabBarType = TabBarType.HOME
    override val edgeToEdgeType: EdgeToEdgeType = EdgeToEdgeType.HOST_FULL_BLEED_NO_IME

    /**
     * The bottom tab bar shows only while the search overlay is GONE; a missing binding gives
     * null, which is not GONE, so it reads false.
     */
    override val tabBarVisible: Boolean
        get() = searchLayout?.root?.visibility == View.GONE

    companion object {
        /**
         * Stores the deep link in the arguments under "DEEPLINK_KEY"; nothing in this class reads
         * it back.
         */
        fun newInstance(deepLink: String?) = PartTimeHomeFragment().apply {
            arguments = Bundle().apply {
                putString("DEEPLINK_KEY", deepLink)
            }
        }

        /**
         * Passed to SearchKeywordRecordFragment inside SearchKeywordRecordViewData; the listener
         * registered in setFragmentResultListener reads its "on_item_click" entry.
         */
        const val PART_TIME_HOME_FRAGMENT_RESULT_REQUEST_KEY = "part_time_home_fragment_result_request_key"

        /**
         * Companion fields, so a saved position and offset outlive this instance and are applied
         * by whichever instance resumes next.
         */
        private var recyclerPosition:Int? = null
        private var recyclerTopOffset:Int? = null

        /**
         * Starts at page 1 with 20 per page. parseApiData increments pageIndex after each good
         * list page and resets it to 1 with size 20 when switching to the extra search.
         */
        val searchPage = SearchPage(1, 20)
        /**
         * Current search conditions, shared by every instance. Pickers mutate it in place;
         * hot-keyword chips and results from SearchWorkMoreFragment replace it.
         */
        var searchData = SearchData()
        /**
         * Once the chip list has been fetched, later views build chips from this cache in
         * setupView without another request.
         */
        private var homeTabList = listOf<HomePTChip>()

        /**
         * Starts true so the scroll listener cannot ask for a next page before the first list
         * result arrives. parseApiData sets it false after rendering a page.
         */
        private var isLoadingMore = true
        /**
         * Used as the tutorial's dismissListenerKey and matched by the childFragmentManager
         * listener, which turns a dismissal into syncSearchRecommendDataAndSearch.
         */
        private const val REQUEST_KEY_GUIDE_ON_DISMISS = "request_key_guide_on_dismiss"
    }

    /**
     * Added in onResume and removed in onPause, so at most one registration is live while the
     * fragment is resumed.
     */
    private val scrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)

            when (newState) {
                // The AI assistant view goes into embedded mode while the list drags or settles,
                // and is asked to leave it when scrolling stops.
                RecyclerView.SCROLL_STATE_IDLE -> binding?.aiAssistantView?.setAutoExitEmbeddedMode(1)
                RecyclerView.SCROLL_STATE_DRAGGING,
                RecyclerView.SCROLL_STATE_SETTLING -> binding?.aiAssistantView?.setEnterEmbeddedMode()
            }

        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)

            // canScrollVertically(1) is false only when the list can scroll no further down, so
            // both checks below run just at the bottom edge.
            if (!recyclerView.canScrollVertically(1)) {
                val currListCount = jobDataList.size
                // Example: 40 rows with a total of 40 hides the loading footer; 40 rows with a
                // total of 45 fetches the next page, unless a request is already running
                // (isLoadingMore).
                if (isMax(currListCount)) { closeLazyLoad() }
                if (!isMax(currListCount) && !isLoadingMore) { getNextPage() }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Not attached to the container here; the root goes to the base class through
        // provideMainView, and the view returned is whatever HomeBaseFragment.onCreateView
        // returns.
        _binding = LayoutPtHomeBinding.inflate(inflater, container, false)
        provideMainView(binding?.root)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Plain labels are set first so that setupView's setupConditionText can overwrite the
        // condition labels with their counts and colours.
        translatedTextOnView()
        setupView()
        setAIAssistantView(binding?.aiAssistantView)
        setFestivalStyle()
        setFragmentResultListener()
        checkCampaignAndDeclaration()

        // Opens the search overlay pre-filled with the current keyword. The related list starts
        // hidden, because an empty list makes setRelatedKeywordView hide it.
        binding?.searchBar?.setOnClickListener {
            callApiCatchLog(
                eventId = R.string.event_job_home_search_condition_keyword
            )
            val keyword = searchData.keyword
            setRelatedKeywordView(listOf(), keyword)
            showSearchLayout(true)
            binding?.searchLayout?.searchBar?.clearButton?.visibility =
                if (keyword.isEmpty()) View.GONE else View.VISIBLE
            // The watcher is detached while the keyword is written back, so filling the field does
            // not fire a keyword-suggestion request; it is reattached after focus and keyboard are
            // handled.
            searchLayoutEditText?.removeTextChangedListener(searchLayoutTextWatcher)
            searchLayoutEditText?.setText(keyword)
            searchLayoutEditText?.requestFocus()

            // A failed cast to InputMethodManager leaves the keyboard unopened and does not throw.
            val inputMethodManager = baseActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            inputMethodManager?.showSoftInput(searchLayoutEditText, InputMethodManager.SHOW_IMPLICIT)
            searchLayoutEditText?.addTextChangedListener(searchLayoutTextWatcher)
        }

        // Closes the overlay without touching searchData, so the list keeps its current results.
        searchLayout?.cancelButton?.setOnClickListener {
            Utils.hideKeyboard(baseActivity)
            searchLayoutEditText?.clearFocus()
            showSearchLayout(false)
        }

        // Goes through the attached watcher, which hides the clear button and requests suggestions
        // for the empty keyword.
        searchLayout?.searchBar?.clearButton?.setOnClickListener {
            searchLayoutEditText?.setText("")
        }

        // Opens the keyword history page. A pick there comes back as "on_item_click" under
        // PART_TIME_HOME_FRAGMENT_RESULT_REQUEST_KEY.
        searchLayout?.checkSearchKeywordRecordButton?.setOnClickListener {
            Utils.hideKeyboard(baseActivity)
            searchLayoutEditText?.clearFocus()
            hideAndGoToNextPage(SearchKeywordRecordFragment.newInstance(
                SearchKeywordRecordViewData(
                    PART_TIME_HOME_FRAGMENT_RESULT_REQUEST_KEY,
                    RecordDataType.KeywordJob
                )
            ))
        }

        searchLayout?.relatedKeywordRecyclerView?.run {
            layoutManager = LinearLayoutManager(baseActivity)
            itemAnimator = DefaultItemAnimator()
            // Returning false hides the keyboard on any touch but leaves the event to the
            // RecyclerView, so scrolling still works.
            setOnTouchListener { _, _ ->
                Utils.hideKeyboard(baseActivity)
                false
            }
        }

        // Rows use the gray search icon and text colour, and the part-time blue for the typed
        // part. A tapped suggestion runs the same path as a submitted keyword.
        relatedKeywordAdapter = RelatedKeywordAdapter(
            R.drawable.search_gray_16,
            ContextCompat.getColor(baseActivity, R.color.gray),
            ContextCompat.getColor(
                baseActivity,
                R.color.part_time_blue_color
            ),
            object : RelatedKeywordAdapter.OnItemClickListener {
                override fun onItemClick(keyword: String) {
                    onSearchLayoutKeywordClick(keyword)
                }
            }
        )
        searchLayout?.relatedKeywordRecyclerView?.adapter = relatedKeywordAdapter

        // The application box count and the IDs of jobs already in the box are refreshed on every
        // view creation.
        setApplicationBoxCount()
        callApiGetApplicationBoxJobIds()
    }

    /**
     * Paints a condition label and its arrow in one colour: blue for an active condition, black
     * for none.
     */
    private fun TextView?.setConditionColor(arrowImage: ImageView?, @ColorRes colorRes: Int) {
        this?.setTextColor(ContextCompat.getColor(baseActivity, colorRes))
        arrowImage?.setColorFilter(ContextCompat.getColor(baseActivity, colorRes))
    }

    private fun setupView() {
        setupConditionText()

        binding?.run {
            // Swaps this page for the full-time HomeFragment and saves the full-time mode with the
            // activity's bottom tab bar, after logging both events.
            fullTimeButton.setOnClickListener {
                callApiCatchLog(
                    eventId = R.string.event_job_home_switch_full_time
                )
                FirebaseAnalyticsManager.sendEvent(
                    baseActivity.getString(R.string.event_change_to_ft_mode),
                    CatchLogEvent.CLICK
                )
                replacePage(HomeFragment())
                AppModeHelper.setAppMode(HomeGuideFragment.JobType.FULL_TIME, (activity as? MainActivity)?.bottomTabBar)
            }

            mapFindJobButton.setOnClickListener {
                callApiCatchLog(eventId = R.string.event_job_home_map_find_job)
                gotoNextPage(MapJobFragment.newInstance())
            }
        }

        // On focus the cursor moves to the end of the text, and the keyword history chips are
        // rebuilt so they reflect the latest records.
        searchLayoutEditText?.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                val index = searchLayoutEditText?.text?.length ?: 0
                searchLayoutEditText?.setSelection(index)
                setKeywordRecordChipGroup()
            }
        }

        binding?.run {
            pickCategory.setOnClickListener(categoryClickListener)
            pickRegion.setOnClickListener(regionClickListener)
            pickTreatment.setOnClickListener(treatmentClickListener)
            pickTime.setOnClickListener(workTimeClickListener)
            moreButton.setOnClickListener(editIconClickListener)
        }

        // A reused adapter re-renders the saved rows only when logged out or once JobCollectHelper
        // is initialized, so collect hearts come from loaded collect IDs. The search guide check
        // runs on either path.
        partTimeAdapter?.run {
            if (isLogin.not() || JobCollectHelper.INSTANCE.isInitialized) {
                updateList(jobDataList, JobCollectHelper.INSTANCE.collectJobIds)
                showWholeListView(true)
            }
            showSearchRecommendGuide()
        } ?: kotlin.run {
            partTimeAdapter = provideAdapter()
            // Once per adapter: a recreated view reuses it with its observer
            setAdapterUpdateListener()
            showSearchRecommendGuide()
        }

        // The shimmer stands in for the chip row until getOnlyTab's result reaches parseApiData.
        if (homeTabList.isEmpty()) {
            tabViewLoading()
            getOnlyTab()
        } else {
            createRecommendSelectionView(homeTabList, baseActivity)
            showTabView()
        }

        binding?.jobRecyclerview?.run {
            adapter = this@PartTimeHomeFragment.partTimeAdapter
            // Lays out rows up to two screen heights beyond the visible area. Example: 2000 px of
            // display height gives 4000 px extra, so rows are bound before they scroll into view.
            linearLayoutManager = object : LinearLayoutManager(baseActivity) {
                override fun getExtraLayoutSpace(state: RecyclerView.State?): Int {
                    return (2 * resources.displayMetrics.heightPixels)
                }
            }
            layoutManager = linearLayoutManager
            // Transparent spacing between job cards.
            addItemDecoration(
                CustomItemDecoration(
                    baseActivity,
                    ContextCompat.getColor(baseActivity, R.color.transparent),
                    8, 0, 8, null
                )
            )
        }

        binding?.searchRecordText?.setOnClickListener {
            callApiCatchLog(
                eventId = R.string.event_job_home_search_record
            )
            // The number 7 is passed to the history page as-is, the same value given to
            // SearchWorkMoreFragment.
            gotoNextPage(HistoricalRecordFragment.newInstance(RecordDataType.SearchWork, 7))
        }

        setHomeAdBanner()
    }

    /**
     * The category and region listeners open the same dialog on different pages, each seeded with
     * the current searchData. The dialog is kept in the field so onDestroyView can dismiss it.
     */
    private val categoryClickListener = View.OnClickListener {
        partTimeSearchRecommendDialog = PartTimeSearchRecommendDialog
            .newInstance(false, PageType.JobRecommend(searchData), true)
            .setCallback(object : PartTimeSearchRecommendDialog.Callback {
                override fun onResult(item: SearchData) {
                    updateSearchRecommend(item)
                }
            })
        partTimeSearchRecommendDialog?.show(requireActivity().supportFragmentManager)
    }

    private val regionClickListener = View.OnClickListener {
        partTimeSearchRecommendDialog = PartTimeSearchRecommendDialog
            .newInstance(false, PageType.WorkArea(searchData), true)
            .setCallback(object : PartTimeSearchRecommendDialog.Callback {
                override fun onResult(item: SearchData) {
                    updateSearchRecommend(item)
                }
            })
        partTimeSearchRecommendDialog?.show(requireActivity().supportFragmentManager)
    }

    /**
     * The bottom sheet returns a low and high salary and a salary type. They are written into
     * searchData, the label is refreshed, the record saved and the list fetched again.
     */
    private val treatmentClickListener = View.OnClickListener {
        callApiCatchLog(
            eventId = R.string.event_job_home_search_condition_work_salary
        )
        PartTreatBottomSheet.show(childFragmentManager, searchData) { low, high, salaryType ->
            searchData.advancedData.salaryRangeStart = low.toString()
            // A negative high value means no upper bound and is stored as an empty string.
            // Example: low 200, high -1 gives start "200" and end "".
            searchData.advancedData.salaryRangeEnd = if (high >= 0) high.toString() else ""
            searchData.advancedData.salaryData = salaryType

            binding?.pickTreatmentText.setPickTreatmentText(binding?.pickTreatmentArrow, searchData.advancedData.salaryData)
            SearchHelper.saveSearchRecord(RecordDataType.SearchWork, searchData)
            reFetchAllList()
        }
    }

    /**
     * The dialog opens with the current work-time picks, or an empty list when advancedData has
     * none. The result goes to workTimeSelectedListener.
     */
    private val workTimeClickListener = View.OnClickListener {
        callApiCatchLog(
            eventId = R.string.event_job_home_search_condition_work_time
        )
        PartTimeHomeWorkTimeHelper().apply {
            setOnWorkTimeSelectedListener(workTimeSelectedListener)
        }.showWorkTimeDialog(this@PartTimeHomeFragment, searchData.advancedData?.workTimeTypeList ?: emptyList())
    }

    /**
     * The advanced page returns its edited SearchData as JSON under
     * SearchWorkMoreFragment.REQUEST_KEY, which setFragmentResultListener decodes.
     */
    private val editIconClickListener = View.OnClickListener {
        callApiCatchLog(
            eventId = R.string.event_job_home_search_condition_advanced_search
        )
        hideAndGoToNextPage(SearchWorkMoreFragment.newInstance(7, searchData))
    }

    private var relatedKeywordAdapter: RelatedKeywordAdapter? = null

    /**
     * One instance is kept so the exact same object can be removed and re-added around
     * programmatic setText calls.
     */
    private val searchLayoutTextWatcher = searchLayoutTextWatcher()

    private fun searchLayoutTextWatcher(): TextWatcher {
        return object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            /**
             * Runs on every edit, so each keystroke toggles the clear button and sends its own
             * suggestion request.
             */
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val keyword = s.toString()

                if (s.toString().isNotEmpty()) {
                    searchLayout?.searchBar?.clearButton?.visibility = View.VISIBLE
                } else {
                    searchLayout?.searchBar?.clearButton?.visibility = View.GONE
                }

                // The request is tagged 20095 and carries the typed keyword and userId. A result
                // that is not an array yields an empty list, which hides the suggestions.
                ApiManager.getInstance().getKeywordsList(
                    20095,
                    keyword,
                    userId
                ) { resultHttpData ->
                    setRelatedKeywordView(
                        (resultHttpData.rtnData as? Array<*>)?.filterIsInstance<KeywordData>() ?: emptyList(),
                        keyword
                    )
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        }
    }

    /**
     * Each row gets the suggestion plus the typed keyword so the adapter can highlight the match.
     * An empty list only hides the view and leaves the old rows in the adapter.
     */
    private fun setRelatedKeywordView(keywordDataList: List<KeywordData>, keyword: String) {
        if (keywordDataList.isNotEmpty()) {
            relatedKeywordAdapter?.submitList(keywordDataList.map { RelatedKeywordViewData(it.keyword, keyword) })
            searchLayout?.relatedKeywordRecyclerView?.visibility = View.VISIBLE
        } else {
            searchLayout?.relatedKeywordRecyclerView?.visibility = View.GONE
        }
    }

    /**
     * Reapplied on resume and whenever the fragment is shown again.
     */
    private fun setViewBackground() {
        view?.background = ColorDrawable(ContextCompat.getColor(baseActivity, R.color.home_part_time_blue_color))
    }

    /**
     * Tells the shared view model to hide the bottom tab bar while the overlay is open. The
     * keyword bar underneath is made INVISIBLE, not GONE, so the header keeps its height.
     */
    private fun showSearchLayout(isShow: Boolean) {
        val binding = binding
        sharedViewModel.updateBottomTabBarVisible(!isShow)

        if (isShow) {
            searchLayout?.root?.visibility = View.VISIBLE
            binding?.searchKeywordLayout?.visibility = View.INVISIBLE
        } else {
            searchLayout?.root?.visibility = View.GONE
            binding?.searchKeywordLayout?.visibility = View.VISIBLE
        }
    }

    private val searchLayout: ViewHomeSearchBinding?
        get() = binding?.searchLayout

    private val searchLayoutEditText: EditText?
        get() = binding?.searchLayout?.searchBar?.searchText

    private val searchText: TextView?
        get() = binding?.searchText

    private val homeAdIndicator: CircleIndicator3?
        get() = binding?.homeAdIndicator

    private val homeAdViewPager: ViewPager2?
        get() = binding?.homeAdViewPager

    /**
     * Clears and rebuilds the chip group on each call, so repeated calls never duplicate chips.
     * With no saved keywords the whole history group is hidden.
     */
    private fun setKeywordRecordChipGroup() {
        searchLayout?.keywordRecordChipGroup?.let {
            it.removeAllViews()
            val searchKeywordRecordList = SearchHelper.getSearchKeywordRecord(RecordDataType.KeywordJob)
            if (searchKeywordRecordList.isEmpty()) {
                searchLayout?.keywordViewGroup?.visibility = View.GONE
            } else {
                searchLayout?.keywordViewGroup?.visibility = View.VISIBLE
                searchKeywordRecordList.forEach { keyword ->
                    val chip = LayoutInflater.from(baseActivity).inflate(R.layout.key_chip_layout, it, false) as Chip
                    chip.run {
                        text = keyword
                        it.addView(this)
                        setOnClickListener {
                            this@PartTimeHomeFragment.onSearchLayoutKeywordClick(keyword)
                        }
                    }
                }
            }
        }
    }

    /**
     * Copies the picked list into a new ArrayList before storing it in searchData, then refreshes
     * the label, saves the record and fetches again.
     */
    private val workTimeSelectedListener =
        object : PartTimeHomeWorkTimeHelper.OnWorkTimeSelectedListener {
            override fun onSelected(workTimeData: List<BaseMenuType>) {
                searchData.advancedData.workTimeTypeList = ArrayList(workTimeData)
                binding?.pickTimeText.setPickTimeText(binding?.pickTimeArrow, workTimeData)
                SearchHelper.saveSearchRecord(RecordDataType.SearchWork, searchData)
                reFetchAllList()
            }
        }

    /**
     * Overwrites the hot keywords and locations in searchData from the saved recommendation:
     * custom addresses first, then one entry built from its cities. A null recommendation empties
     * both lists.
     */
    private fun loadPartTimeSearchRecommendToSearchData(partTimeSearchRecommend: PartTimeSearchRecommend?) {
        searchData.apply {
            if (partTimeSearchRecommend != null) {
                searchRecommendHotkeyList = MarketingListDataHolder.INSTANCE.getHotListData(partTimeSearchRecommend.hotkeys)
                searchRecommendLocations = buildList {
                    addAll(partTimeSearchRecommend.customAddresses.map { it.toGpsLocation() })
                    add(partTimeSearchRecommend.cities.toSearchRecommendLocationsCity())
                }
            } else {
                searchRecommendHotkeyList = emptyList()
                searchRecommendLocations = emptyList()
            }
        }
    }

    /**
     * Shared by suggestion rows, history chips and the keyboard search action: close the overlay,
     * mirror the keyword into both text views, save it as keyword history and as a search record,
     * then fetch again.
     */
    private fun onSearchLayoutKeywordClick(keyword: String) {
        Utils.hideKeyboard(baseActivity)
        showSearchLayout(false)
        searchLayoutEditText?.clearFocus()
        setSearchEditText(keyword)
        searchData.keyword = keyword
        SearchHelper.saveSearchKeywordRecord(RecordDataType.KeywordJob, keyword)
        SearchHelper.saveSearchRecord(RecordDataType.SearchWork, searchData)
        reFetchAllList()
    }

    /**
     * Applies optional theme resources. The header image shows only when a URL is present; each
     * colour group is applied only when its string parses to a colour, else the layout defaults
     * stay.
     */
    private fun setFestivalStyle() {
        val appResource = CustomThemeHelper.getAppResource()
        binding?.run {
            appResource?.homeHeaderImage?.url?.let { url ->
                topBackground.visibility = View.VISIBLE
                val target = Glide.with(baseActivity)
                    .load(url)
                    .into(topBackground)
                target ?: run { topBackground.visibility = View.GONE }
            } ?: run { topBackground.visibility = View.GONE }

            appResource?.roleTypeTabTextColor?.let { Method.parseColorOrNull(it) }?.let {
                fullTimeButton.setTextColor(it)
                partTimeButton.background = createRoleTypeTabBackground(it)
                partTimeButton.setTextColor(it)
            }

            appResource?.searchHistoryTextColor?.let { Method.parseColorOrNull(it) }?.let {
                mapFindJobButton.imageTintList = ColorStateList.valueOf(it)
                searchRecordText.setTextColor(it)
                searchRecordText.compoundDrawableTintList = ColorStateList.valueOf(it)
                searchLayout.cancelButton.setTextColor(it)
            }
        }
    }

    /**
     * Rebuilds every condition label from searchData. The work-time label is left as it is when
     * workTimeTypeList is null.
     */
    private fun setupConditionText() {
        setPickCategoryText()
        setPickRegionText()
        searchData.advancedData.workTimeTypeList?.let {
            binding?.pickTimeText.setPickTimeText(binding?.pickTimeArrow, it)
        }
        binding?.pickTreatmentText.setPickTreatmentText(binding?.pickTreatmentArrow, searchData.advancedData.salaryData)

        // The "more" label turns blue when any advanced filter counted by SearchData.isEmpty is
        // set.
        if (searchData.isEmpty()) {
            binding?.moreText.setConditionColor(binding?.moreIcon, R.color.black)
        } else {
            binding?.moreText.setConditionColor(binding?.moreIcon, R.color.home_part_time_blue_color)
        }

        setSearchEditText(searchData.keyword)
    }

    /**
     * Label is the category title plus a count when hot keywords are chosen. Example: 3 hot
     * keywords appends home_count formatted with 3, in blue; none leaves the bare title in black.
     */
    private fun setPickCategoryText(): LayoutPtHomeBinding? {
        return binding?.also {
            val categoryCount = searchData.searchRecommendHotkeyList?.size ?: 0
            val categoryText = buildString {
                append(getTranslatedText(R.string.home_category))
                if (categoryCount > 0) {
                    append(getTranslatedText(R.string.home_count, categoryCount))
                    it.pickCategoryText.setConditionColor(it.pickCategoryArrow, R.color.home_part_time_blue_color)
                } else {
                    it.pickCategoryText.setConditionColor(it.pickCategoryArrow, R.color.black)
                }
            }
            it.pickCategoryText.text = categoryText
        }
    }

    /**
     * Same pattern as the category label, counting locations with getLocationSelectedCount().
     */
    private fun setPickRegionText(): LayoutPtHomeBinding? {
        return binding?.also {
            val regionCount = searchData.getLocationSelectedCount()
            val regionText = buildString {
                append(getTranslatedText(R.string.home_place))
                if (regionCount > 0) {
                    append(getTranslatedText(R.string.home_count, regionCount))
                    it.pickRegionText.setConditionColor(it.pickRegionArrow, R.color.home_part_time_blue_color)
                } else {
                    it.pickRegionText.setConditionColor(it.pickRegionArrow, R.color.black)
                }
            }
            it.pickRegionText.text = regionText
        }
    }

    /**
     * Becomes active only if some item has a non-zero no. The count shown is the size of the whole
     * list, so a list of one no=0 and one no=3 item shows a count of 2.
     */
    private fun TextView?.setPickTimeText(arrowImage: ImageView?, selectedWorkTimeList: List<BaseMenuType>) {
        val timeText = buildString {
            append(getTranslatedText(R.string.home_timeSlot))
            if (selectedWorkTimeList.filter { it.no != 0 }.isNotEmpty()) {
                append(getTranslatedText(R.string.home_count, selectedWorkTimeList.size))
                this@setPickTimeText.setConditionColor(arrowImage, R.color.home_part_time_blue_color)
            } else {
                this@setPickTimeText.setConditionColor(arrowImage, R.color.black)
            }
        }
        this?.text = timeText
    }

    /**
     * A salary type with non-zero no always shows a count of 1; a null type or no=0 shows the bare
     * title in black.
     */
    private fun TextView?.setPickTreatmentText(arrowImage: ImageView?, selectedTreatment: BaseMenuType?) {
        val treatmentText = buildString {
            append(getTranslatedText(R.string.home_treatment))
            if (selectedTreatment != null && selectedTreatment.no != 0) {
                append(getTranslatedText(R.string.home_count, 1))
                this@setPickTreatmentText.setConditionColor(arrowImage, R.color.home_part_time_blue_color)
            } else {
                this@setPickTreatmentText.setConditionColor(arrowImage, R.color.black)
            }
        }
        this?.text = treatmentText
    }

    private fun goToTop() {
        binding?.jobRecyclerview?.scrollToPosition(0)
    }

    /**
     * Logs the add or remove with the job's positionID. Logged-out users are sent to login. On
     * success the model's isCollected flag is flipped in place and only that row is rebound.
     */
    override fun onClickCollect(isCollect: Boolean, position: Int, jobData: JobData) {
        callApiCatchLog(
            eventId = if (isCollect) R.string.event_job_home_job_add_favorite else R.string.event_job_home_job_remove_favorite,
            data = JSONObject().apply {
                put("positionID", jobData.positionID)
            }.toString()
        )

        if (isLogin) {
            if (isCollect) {
                JobCollectHelper.INSTANCE.collectJob(
                    baseActivity,
                    jobData.positionID
                ) { isSuccess, message ->
                    if (isSuccess) {
                        jobData.isCollected = true
                        partTimeAdapter?.notifyItemChanged(position)
                        // The favourite snackbar's action loads the collect folders and opens the
                        // folder picker; see showFavoriteSnackbar.
                        showFavoriteSnackbar(message)
                    } else {
                        showBaseSnackBar(message, SnackBarType.ERROR)
                    }
                }
            } else {
                JobCollectHelper.INSTANCE.delCollectJob(
                    baseActivity,
                    jobData.positionID
                ) { isSuccess ->
                    if (isSuccess) {
                        jobData.isCollected = false
                        partTimeAdapter?.notifyItemChanged(position)
                        JobCollectHelper.INSTANCE.showUnfavoriteSnackbar(view, getSnackbarBottomMargin())
                    }
                }
            }
        } else {
            gotoNextPage(LoginFragment())
        }
    }

    /**
     * Returns early when Utils.canClickAgain() is false. The whole job is logged as Gson JSON
     * before the detail page opens; any exception from these steps is caught.
     */
    override fun onClickJobItem(jobData: JobData) {
        if (!Utils.canClickAgain()) return
        try {
            callApiCatchLog(
                eventId = R.string.event_job_home_job_card,
                data = Gson().toJson(jobData)
            )
            gotoNextPage(JobDetailPageFragment().apply {
                setJobData(jobData)
            })
            FirebaseAnalyticsManager.sendEvent(
                baseActivity.getString(R.string.event_part_time_home_click_job_detail),
                CatchLogEvent.CLICK
            )
        } catch (e: Exception) {
            e.stackTrace
        }
    }

    /**
     * The chip row stays INVISIBLE, not GONE, while the shimmer shows, so the header does not jump
     * when chips arrive.
     */
    private fun tabViewLoading() {
        binding?.recommendConditionsScrollView?.visibility = View.INVISIBLE
        binding?.shimmerHomeTabContainer?.visibility = View.VISIBLE
    }

    private fun showTabView() {
        binding?.recommendConditionsScrollView?.visibility = View.VISIBLE
        binding?.shimmerHomeTabContainer?.visibility = View.INVISIBLE
    }

    /**
     * Sets the default, count-free labels; setupConditionText later replaces the condition labels.
     */
    @SuppressLint("SetTextI18n")
    private fun translatedTextOnView(): LayoutPtHomeBinding? {
        return binding?.also {
            it.fullTimeButton.text = getTranslatedText(R.string.g_fullTime)
            it.partTimeButton.text = getTranslatedText(R.string.home_partTimeWork)
            it.searchText.hint = getTranslatedText(R.string.home_keywordHint)
            it.searchRecordText.text = "${getTranslatedText(R.string.home_searchRecord)} >"
            it.pickCategoryText.text = getTranslatedText(R.string.home_category)
            it.pickRegionText.text = getTranslatedText(R.string.search_region)
            it.pickTreatmentText.text = getTranslatedText(R.string.home_treatment)
            it.pickTimeText.text = getTranslatedText(R.string.home_timeSlot)
            it.moreText.text = getTranslatedText(R.string.searchResult_advancedSearch)
            it.searchNullText.text = getTranslatedText(R.string.home_resetConditionsTryAgain)

            it.searchLayout.run {
                searchBar.searchText.hint = getTranslatedText(R.string.home_keywordHint)
                cancelButton.text = getTranslatedText(R.string.g_cancel)
                keywordRecordHeader.text = getTranslatedText(R.string.home_keywordHistoryTip)
                checkSearchKeywordRecordButton.text = getTranslatedText(R.string.home_viewKeywordHistory)
            }
        }
    }

    /**
     * The dialog is dismissed with state loss allowed because this can run after state is saved.
     * The binding is cleared last so later callbacks find null and skip their view work.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        partTimeSearchRecommendDialog?.dismissAllowingStateLoss()
        partTimeSearchRecommendDialog = null
        _binding = null
    }

    /**
     * Runs when the fragment is shown again after being hidden, so the background and keyword
     * history are refreshed then too.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            setViewBackground()
            setKeywordRecordChipGroup()
        }
    }

    /**
     * The listener comes off and the scroll position is saved here, and restored in onResume.
     */
    override fun onPause() {
        super.onPause()
        binding?.jobRecyclerview?.removeOnScrollListener(scrollListener)
        stopShimmerAnimation()
        memorizeLastRecyclerviewScrollingState()
    }

    override fun onResume() {
        super.onResume()
        recoverScrollingState()

        // The keyboard's search action submits the typed text through onSearchLayoutKeywordClick.
        setEditTextSearchActionListener(searchLayoutEditText) {
            onSearchLayoutKeywordClick(it)
        }

        binding?.jobRecyclerview?.addOnScrollListener(scrollListener)
        startShimmerAnimation()
        setViewBackground()
        // Posted so the snap runs after the view has been laid out.
        binding?.aiAssistantView?.post {
            binding?.aiAssistantView?.setAIAssistantSnapToEdge()
        }
    }

    private fun startShimmerAnimation() {
        binding?.shimmerHomeListContainer?.startShimmer()
        binding?.shimmerHomeTabContainer?.startShimmer()
    }

    private fun stopShimmerAnimation() {
        binding?.shimmerHomeListContainer?.stopShimmer()
        binding?.shimmerHomeTabContainer?.stopShimmer()
    }

    /**
     * Shows only the list shimmer, hiding both the list and the empty-result layout.
     */
    private fun wholeListViewLoading() {
        binding?.run {
            jobRecyclerview.visibility = View.INVISIBLE
            searchNullLayout.visibility = View.INVISIBLE
            shimmerHomeListContainer.visibility = View.VISIBLE
        }
    }

    /**
     * false shows the "reset conditions" layout instead of the list; either way the shimmer is
     * hidden.
     */
    private fun showWholeListView(isSuccess: Boolean) {
        binding?.run {
            if (isSuccess.not()) {
                jobRecyclerview.visibility = View.INVISIBLE
                searchNullLayout.visibility = View.VISIBLE
            } else {
                jobRecyclerview.visibility = View.VISIBLE
                searchNullLayout.visibility = View.INVISIBLE
            }
            shimmerHomeListContainer.visibility = View.INVISIBLE
        }
    }

    /**
     * Compares against the combined total during the extra search, else against the own total.
     * Example: 20 rows with originTotalCount 45 gives false; any count gives true while
     * originTotalCount is still Int.MIN_VALUE.
     */
    private fun isMax(currListCount: Int): Boolean {
        return currListCount >= if (isExtraSearchStart) totalCount else originTotalCount
    }

    /**
     * The header's top padding follows the status bar inset; left and bottom are fixed at 22 dp
     * and 8 dp, right at 0. The ime insets are ignored.
     */
    override fun onSystemBarsChanged(systemBars: Insets, imeBars: Insets) {
        binding?.homeSwitchLayout?.run {
            updatePadding(
                left = 22.DP,
                top = systemBars.top,
                right = 0,
                bottom = 8.DP,
            )
        }
    }

    /**
     * Each time banner data arrives, a new adapter is built and set on the pager. Null entries
     * become id 0 with empty URLs. A click logs the ad id, position and "click".
     */
    private fun setHomeAdBanner() {
        HomeAdBannerDataHolder.INSTANCE.getPartTimeJobAdBanners(lifecycleScope) { response ->
            val homeAdBannerAdapter = HomeAdBannerAdapter(object : HomeAdBannerAdapter.OnItemClickListener {
                override fun onItemClick(position: Int) {
                    val data = response.getOrNull(position)
                    callApiCatchLog(
                        eventId = R.string.event_job_home_carousel_ads,
                        data = JSONObject().apply {
                            put("ad_id", data?.adId)
                            put("position", position)
                            put("action", "click")
                        }.toString()
                    )
                }
            })
            val uiData = response.map { data ->
                HomeAdBannerViewData(
                    data?.adId ?: 0,
                    data?.imageUrl ?: "",
                    data?.linkUrl ?: "",
                )
            }
            homeAdBannerAdapter.submitList(uiData)
            // The dot indicator shows only with two or more banners; a single banner hides it.
            homeAdIndicator?.isVisible = uiData.size > 1
            homeAdViewPager?.adapter = homeAdBannerAdapter
            homeAdIndicator?.let {
                it.setViewPager(homeAdViewPager)
                // The indicator's observer is registered so its dots follow later changes to the
                // banner list.
                homeAdBannerAdapter.registerAdapterDataObserver(it.adapterDataObserver)
            }
        }
    }

    /**
     * Registered only once per adapter. Inserts starting at position 0, as happens when a fresh
     * list fills the empty adapter, scroll the list back to the top.
     */
    private fun setAdapterUpdateListener() {
        partTimeAdapter?.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                positionStart.callOnInitial { goToTop() }
            }
        })
    }

    /**
     * Builds one Chip per hot keyword and adds it to the chip row. Icons arrive later through
     * Glide and are attached when ready, sized to 50 dp.
     */
    private fun createRecommendSelectionView(chips: List<HomePTChip>, context: Context) {
        val primaryLayoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            // setMargins takes pixels: the first chip gets 35 px on both sides, later chips only
            // 35 px on the right, so chips are spaced evenly.
            setMargins(35, 0, 35, 0)
        }
        val secondaryLayoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            setMargins(0, 0, 35, 0)
        }

        chips.forEachIndexed { index, chip ->
            Chip(context).also { chipView ->
                Glide.with(context)
                    .load(chip.chipIconUrl)
                    .into(object : CustomTarget<Drawable?>() {
                        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable?>?) {
                            resource.setBounds(0, 0, 50.DP, 50.DP)
                            chipView.setChipIconTint(null)
                            chipView.chipIcon = resource
                            chipView.iconEndPadding = 0F
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {}
                    })
            }.apply {
                setChipStrokeColorResource(R.color.pt_chip_border)
                chipStrokeWidth = 1F
                chipBackgroundColor = ContextCompat.getColorStateList(context, R.color.notice_bar_color)
                text = chip.chipText
                elevation = 10F
                iconStartPadding = 20F
                layoutParams = if (index == 0) primaryLayoutParams else secondaryLayoutParams
                setOnClickListener {
                    callApiCatchLog(
                        eventId = R.string.event_job_home_hot_keyword,
                        data = Gson().toJson(chip)
                    )
                    onHotKeywordChipClick(chip, index)
                }
            }.also {
                binding?.recommendConditionsCollection?.addView(it)
            }
        }
    }

    /**
     * Starts from a fresh SearchData, so every earlier condition is dropped, then fills it from
     * the chip's parameters. The list is refetched before the labels and text fields are
     * refreshed.
     */
    private fun onHotKeywordChipClick(chip: HomePTChip, index: Int) {
        searchData = SearchData()
        SearchParamHelper.setKeySearchData(baseActivity, chip.param, searchData)
        SearchHelper.saveSearchRecord(RecordDataType.SearchWork, searchData)
        reFetchAllList()
        setupConditionText()
        FirebaseAnalyticsManager.sendEvent(
            baseActivity.getString(R.string.event_part_time_home_click_hotkey) + "_${chip.chipText}",
            CatchLogEvent.CLICK
        )
        // The keyword history receives whatever keyword the chip parameters set, even an empty
        // one.
        SearchHelper.saveSearchKeywordRecord(RecordDataType.KeywordJob, searchData.keyword)
        setSearchEditText(searchData.keyword)
    }

    /**
     * Writes the keyword to both the header text and the overlay field. When the overlay's watcher
     * is attached, this also triggers a suggestion request.
     */
    private fun setSearchEditText(text: String) {
        searchText?.text = text
        searchLayoutEditText?.setText(text)
    }

    /**
     * Registers every fragment result this screen handles: a keyword picked from history, advanced
     * search results, collect-folder actions, and the tutorial dismissal.
     */
    private fun setFragmentResultListener() {
        setFragmentResultListener(PART_TIME_HOME_FRAGMENT_RESULT_REQUEST_KEY) { _, bundle ->
            if (bundle.containsKey("on_item_click")) {
                // A keyword picked on the history page runs the same steps as
                // onSearchLayoutKeywordClick.
                val result = bundle.getString("on_item_click", "")

                Utils.hideKeyboard(baseActivity)
                showSearchLayout(false)
                searchLayoutEditText?.clearFocus()
                setSearchEditText(result)
                searchData.keyword = result
                SearchHelper.saveSearchKeywordRecord(RecordDataType.KeywordJob, result)
                SearchHelper.saveSearchRecord(RecordDataType.SearchWork, searchData)
                reFetchAllList()
            }
        }

        // A null or empty JSON string leaves searchData unchanged. Otherwise the decoded object
        // replaces it and runs through updateSearchRecommend, which also refetches.
        setFragmentResultListener(SearchWorkMoreFragment.REQUEST_KEY) { _, bundle ->
            val searchDataJson = bundle.getString(SearchWorkMoreFragment.UPDATED_SEARCH_DATA)
            if (!searchDataJson.isNullOrEmpty()) {
                searchData = Gson().fromJson(searchDataJson, SearchData::class.java)
                updateSearchRecommend(searchData)
            }
        }

        // The three callbacks handle, in order, moving a job to a chosen folder, opening the
        // new-folder name dialog, and creating a folder with the entered name. Both API paths
        // toggle the progress view.
        JobCollectHelper.INSTANCE.setFragmentResultListener(this,
            { item ->
                JobCollectHelper.INSTANCE.moveCollectFolder(
                    this, item,
                    { isLoading ->
                        if (isLoading) showProgressView() else dismissProgressView()
                    },
                    { message ->
                        showFavoriteSnackbar(message)
                    })
            },
            {
                JobCollectHelper.INSTANCE.showFolderNameInputDialog(this)
            },
            { folderName ->
                JobCollectHelper.INSTANCE.createJobCollectFolder(this, folderName,
                    { isLoading ->
                        if (isLoading) showProgressView() else dismissProgressView()
                    },
                    { message ->
                        showFavoriteSnackbar(message)
                    })
            })

        // Registered on childFragmentManager with this fragment as owner, matching the
        // dismissListenerKey passed to the tutorial.
        childFragmentManager.setFragmentResultListener(REQUEST_KEY_GUIDE_ON_DISMISS, this) { _, result ->
            if (result.containsKey("ON_DISMISS")) {
                syncSearchRecommendDataAndSearch()
            }
        }
    }

    /**
     * The snackbar's action fetches the collect folders, with a progress view meanwhile, and opens
     * the folder picker with the result.
     */
    private fun showFavoriteSnackbar(message: String) {
        JobCollectHelper.INSTANCE.showFavoriteSnackbar(
            view, getSnackbarBottomMargin(), message
        ) {
            JobCollectHelper.INSTANCE.callApiGetJobCollectFolder(this,
                { isLoading ->
                    if (isLoading) showProgressView() else dismissProgressView()
                },
                { items ->
                    JobCollectHelper.INSTANCE.showChooseFolderBottomSheet(this, items)
                })
        }
    }

    /**
     * Lifts snackbars above the bottom tab bar; 0 when the activity is not MainActivity.
     */
    private fun getSnackbarBottomMargin(): Int {
        return (baseActivity as? MainActivity)?.bottomTabBarHeight ?: 0
    }

    /**
     * Runs the callback only when the receiver is 0; setAdapterUpdateListener uses it to detect
     * inserts at the top.
     */
    fun Int.callOnInitial(callback: () -> Unit) {
        if (this == 0) callback.invoke()
    }

    // A list whose "unlimited" item (no == 0) is picked counts as no filter.
    fun SearchData.isEmpty(): Boolean {
        // Copied into locals so the null check and the any call in each clause act on the same
        // smart-cast value.
        val experienceTypeList = advancedData.experienceTypeList
        val langList = advancedData.langList
        val characterList = advancedData.characterList
        return workToMRTDistance.isNullOrEmpty()
                && xjt == "-1"
                && advancedData.vacationTypeList.isNullOrEmpty()
                && tradeList.isEmpty()
                && otherFilterType.isEmpty()
                && (experienceTypeList.isNullOrEmpty() || experienceTypeList.any { it.no == 0 })
                && advancedData.educationTypeList.isNullOrEmpty()
                && (langList.isNullOrEmpty() || langList.any { it.no == 0 })
                && (characterList.isNullOrEmpty() || characterList.any { it.no == 0 })
                && advancedData.majorList.isNullOrEmpty()
    }

    /**
     * The adapter gets converters and colours up front so it needs no context of its own; the corp
     * and job status provider reads the data manager each time it is called.
     */
    private fun provideAdapter(): HomeJobAdapter {
        val activity = baseActivity
        return HomeJobAdapter(
            mutableListOf(),
            HomeJobAdapter.PixelConvertor { dp -> Utils.dpToPx(activity, dp) },
            HomeJobAdapter.TodayConvertor { date -> Utils.getUtils(activity).formatDateOrToday(date) },
            HomeJobAdapter.CorpAndJobStatusProvider {
                mDataManager.getData(DataManagerKey.CORP_AND_JOB) as? CropAndJobStatusData
            },
            ContextCompat.getColor(activity, R.color.black_text_color_2),
            ContextCompat.getColor(activity, R.color.list_background),
            ContextCompat.getColor(activity, R.color.list_read_background),
            ContextCompat.getDrawable(activity, R.drawable.list_heart_selected),
            ContextCompat.getDrawable(activity, R.drawable.list_heart),
            getTranslatedText(R.string.home_instantReply),
            getTranslatedText(R.string.home_urgent),
            AnimationUtils.loadAnimation(activity, R.anim.collect_click) as ScaleAnimation,
            HomeCustomTabType.PART_TIME_HOME_TYPE
        ).apply {
            setOnJobEventHandle(this@PartTimeHomeFragment)
            // Tapping the load-more error row requests the next page again and switches the footer
            // back to loading.
            setOnLoadMoreErrorClick {
                getNextPage()
                showWholeListView(true)
                startLazyLoad()
            }
            // Logs an add or remove based on the current isDeliverFolder. Logged-out users go to
            // login instead.
            setOnApplicationBoxButtonClickListener { position, item ->
                val jobId = item.positionID.toInt()
                val eventId = activity.getString(
                    if (item.isDeliverFolder) R.string.event_job_home_job_remove_application_box
                    else R.string.event_job_home_job_add_application_box
                )
                val catchLogJson = JSONObject().apply {
                    put("positionID", jobId)
                }
                callApiCatchLog(
                    eventId = eventId,
                    data = catchLogJson.toString()
                )
                if (isLogin) {
                    // On success the first callback adds the job id to the holder and the second
                    // removes it. Both flip isDeliverFolder, rebind the row and refresh the box
                    // count.
                    ApplicationBoxDataHolder.INSTANCE.changApplicationBoxState(
                        baseActivity,
                        jobId,
                        item.isDeliverFolder,
                        { isSuccess: Boolean, message: String ->
                            if (isSuccess) {
                                showBaseSnackBar(message, SnackBarType.SUCCESS)
                                ApplicationBoxDataHolder.INSTANCE.addJobId(jobId)
                                item.isDeliverFolder = !item.isDeliverFolder
                                partTimeAdapter?.notifyItemChanged(position)
                                setApplicationBoxCount()
                            } else {
                                showBaseSnackBar(message, SnackBarType.ERROR)
                            }
                        },
                        { isSuccess: Boolean, message: String ->
                            if (isSuccess) {
                                showBaseSnackBar(message, SnackBarType.SUCCESS)
                                ApplicationBoxDataHolder.INSTANCE.removeJobId(jobId)
                                item.isDeliverFolder = !item.isDeliverFolder
                                partTimeAdapter?.notifyItemChanged(position)
                                setApplicationBoxCount()
                            } else {
                                showBaseSnackBar(message, SnackBarType.ERROR)
                            }
                        }
                    )
                } else {
                    gotoNextPage(LoginFragment())
                }
            }
        }
    }

    /**
     * Clears every paging value and the adapter before fetching, so the new first page is never
     * appended to old rows.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun reFetchAllList() {
        wholeListViewLoading()
        originTotalCount = Int.MIN_VALUE
        jobDataList.clear()
        isExtraSearchStart = false
        searchPage.pageIndex = 1
        partTimeAdapter?.updateList(ArrayList(), null)

        // The new request starts only after the old one is cancelled.
        listRequest?.cancel()
        // All three requests run at once. Collect status is fetched only when logged in, the extra
        // condition only when logged out; a skipped call yields null.
        listRequest = lifecycleScope.launch(Dispatchers.Main) {
            val collectDataDeferredResult = async { if (isLogin) getCollectData() else null }
            val changeConditionDataDeferredResult = async { if (isLogin.not()) getChangeCondition() else null }
            // isExtraSearchStart was just cleared, so this always fetches the user's own
            // conditions.
            val searchDataResult = async { getSearchData(!isExtraSearchStart) }

            // Awaited first so the extra condition is stored before the list result reaches
            // parseApiData, which reads changeConditionData.count to decide on the switch.
            changeConditionDataDeferredResult.await()?.let { changeConditionData = it }

            val resultList = awaitAll(
                searchDataResult,
                collectDataDeferredResult
            )

            // resultList[1] is the collect result and resultList[0] the list result, so collect
            // data is parsed first; a null collect result is skipped by parseApiData.
            parseApiData(resultList[1])
            parseApiData(resultList[0])
        }
    }

    /**
     * Turns the callback API into a suspend call tagged 20025, matching the collect branch in
     * parseApiData. Resuming twice would throw, so the callback must fire once.
     */
    private suspend fun getCollectData(): ResultHttpData {
        return suspendCoroutine { continuation ->
            ApiManager.getInstance().getCropAndJobStatusData(
                20025,
                userId,
                true
            ) { continuation.resume(it) }
        }
    }

    /**
     * Returns null unless the response succeeds, its first entry has a matching condition, and
     * that condition's item converts to a search map. A missing title becomes "" and a missing
     * count 0.
     */
    private suspend fun getChangeCondition(): ChangeConditionData? {
        val apiRepository = ApiRepository(RetrofitApiManager)
        val body = SearchHelper.convertToChangeConditionBody(searchData)
        val result = apiRepository.changeCondition(body)
        return (result.rtnData as? ChangeConditionResponse)?.let {
            if (it.isSuccess == true) {
                it.data?.getOrNull(0)?.findMatchCondition()?.let {
                    val searchMap = it.item?.convertToSearchMap() ?: return null
                    val title = it.topicMessage ?: ""
                    ChangeConditionData(
                        title,
                        searchMap,
                        it.count ?: 0
                    )
                }
            } else {
                null
            }
        }
    }

    // isOwnConditions: the user's own conditions; otherwise the suggested extra conditions.
    private suspend fun getSearchData(isOwnConditions: Boolean): ResultHttpData {
        // Always runs on the IO dispatcher and reads the shared searchPage, so whichever search is
        // active uses the current page and size.
        return withContext(Dispatchers.IO) {
            if (isOwnConditions) {
                getSearchData(
                    searchData,
                    searchPage.pageIndex,
                    searchPage.pageSize,
                    UserData(userId, "")
                )
            } else {
                getSearchMoreData(
                    changeConditionData.searchMap,
                    searchPage.pageIndex,
                    searchPage.pageSize
                )
            }
        }
    }

    /**
     * Own-condition search with the user's id and an empty second UserData field, resumed with the
     * raw ResultHttpData.
     */
    private suspend fun getSearchData(
        searchData: SearchData,
        pageIndex: Int,
        pageSize: Int,
        userData: UserData
    ): ResultHttpData {
        return suspendCoroutine { continuation ->
            ApiManager.getInstance().getJobDataList(
                ApiAction.GET_JOB_LIST,
                searchData,
                pageIndex,
                pageSize,
                userData,
                true
            ) { continuation.resume(it) }
        }
    }

    /**
     * Searches the extra condition's map instead of SearchData; the result also carries
     * GET_JOB_LIST, so parseApiData handles both searches the same way.
     */
    suspend fun getSearchMoreData(
        userInputMap: Map<String, Any>, pageIndex: Int, pageSize: Int
    ): ResultHttpData {
        return suspendCoroutine { continuation ->
            ApiManager.getInstance().getJobDataListNew(
                ApiAction.GET_JOB_LIST,
                userInputMap,
                pageIndex,
                pageSize,
                true
            ) { continuation.resume(it) }
        }
    }

    /**
     * Shows the loading footer and blocks further scroll-triggered requests until parseApiData
     * clears isLoadingMore. It picks the own or extra search from isExtraSearchStart.
     */
    private fun getNextPage() {
        startLazyLoad()
        isLoadingMore = true
        listRequest = lifecycleScope.launch {
            val searchResult = async { getSearchData(!isExtraSearchStart) }
            val result = searchResult.await()
            parseApiData(result)
        }
    }

    /**
     * Passes every non-null result to the base class first, then dispatches on the tag. A failed
     * result matters here only for list requests.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun parseApiData(resultHttpData: ResultHttpData?) {
        resultHttpData?.let { super.onResult(it) }

        if (resultHttpData != null && resultHttpData.rtnCode == 200) {
            when (resultHttpData.tag) {
                // Maps each part-time keyword to a chip and caches the list in the companion. A
                // missing payload gives an empty list.
                20103 -> {
                    homeTabList = (resultHttpData.rtnData as? TopKeywordData)
                        ?.result?.parttime
                        ?.map { HomePTChip(it.imageURL, it.msg, it.params) }
                        ?: listOf()
                    createRecommendSelectionView(homeTabList, baseActivity)
                    showTabView()
                }
                ApiAction.GET_JOB_LIST -> {
                    // Updates originTotalCount from any well-formed payload before converting
                    // rows; a payload that is not JobListData goes to the error path.
                    val jobViewData = (resultHttpData.rtnData as? JobListData)
                        ?.also { originTotalCount = it.totalCount() }
                        ?.let { data ->
                            ConvertUtils.getInstance(baseActivity).convertJobDataList(data)
                                .map { HomeJobViewData.PartJob(it) }
                        }

                    if (jobViewData == null) {
                        listApiErrorHandle()
                        return
                    }

                    val thisPageIndex = searchPage.pageIndex
                    val allData: MutableList<HomeJobViewData> = mutableListOf()
                    allData.addAll(jobDataList)
                    allData.addAll(jobViewData)

                    // Only the first page decides whether lazy loading is needed. Example: total
                    // 12 and 12 rows loaded closes it; total 45 and 20 rows enables it.
                    if (thisPageIndex == 1) {
                        if (originTotalCount <= jobViewData.size) {
                            closeLazyLoad()
                        } else {
                            partTimeAdapter?.canLazyLoad = true
                        }
                    }

                    // An empty result becomes a single Empty row so the adapter has something to
                    // show.
                    if (allData.isEmpty()) {
                        allData.add(HomeJobViewData.Empty)
                    }

                    // Advances the page only after a good page, which keeps pageIndex at 1 when
                    // the first page fails.
                    searchPage.pageIndex++
                    val currListCount = allData.size
                    // Switch example: own total 5 with 5 rows loaded and an extra count of 12
                    // gives totalCount 17, restarts at page 1, appends the subtitle row and
                    // fetches the extra list right away without rendering in between.
                    if (isMax(currListCount)
                        && !isExtraSearchStart
                        && changeConditionData.count > 0
                    ) {
                        isExtraSearchStart = true
                        totalCount = originTotalCount + changeConditionData.count
                        searchPage.pageIndex = 1
                        searchPage.pageSize = 20

                        allData.add(HomeJobViewData.Subtitle(changeConditionData.title))

                        // jobDataList holds the rows plus the subtitle, so the extra page is
                        // appended after them when it arrives.
                        jobDataList = allData
                        getNextPage()
                    } else {
                        // Otherwise the merged rows are rendered with the current collect IDs,
                        // saved as jobDataList, and scrolling may request pages again.
                        showWholeListView(true)
                        partTimeAdapter?.updateList(allData, JobCollectHelper.INSTANCE.collectJobIds)
                        jobDataList = allData
                        isLoadingMore = false
                    }
                }
                20025 -> {
                    parseCollectData(resultHttpData)
                }
            }
        } else {
            // A non-200 list result uses the same error handling as a malformed one; other failed
            // tags only reach the base class.
            if (resultHttpData?.tag == ApiAction.GET_JOB_LIST) {
                listApiErrorHandle()
            }
        }
    }

    /**
     * Page 1 failing means nothing was loaded yet, so the empty-conditions layout shows. A later
     * failure keeps the rows and turns the footer into a retry row.
     */
    private fun listApiErrorHandle() {
        if (searchPage.pageIndex == 1) {
            showWholeListView(false)
            isLoadingMore = false
        } else {
            showWholeListView(true)
            failLazyLoad()
        }
    }

    /**
     * Fetches the hot-keyword chips on their own; the result is built into chips by parseApiData's
     * 20103 branch.
     */
    private fun getOnlyTab() {
        lifecycleScope.launch {
            val tabDataDeferred = async { getTabData() }
            val tabResult = tabDataDeferred.await()
            parseApiData(tabResult)
        }
    }

    /**
     * The 20103 tag matches the chip branch in parseApiData.
     */
    private suspend fun getTabData(): ResultHttpData {
        return suspendCoroutine { continuation ->
            ApiManager.getInstance().getTopKeywordData(
                20103,
                true
            ) { continuation.resume(it) }
        }
    }

    /**
     * Turns off lazy loading so the adapter stops offering its loading footer, then asks it to
     * redraw; any exception from that call is caught.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun closeLazyLoad() {
        partTimeAdapter?.run {
            canLazyLoad = false
            try {
                notifyItemChanged(itemCount)
            } catch (e: Exception) {
                e.stackTrace
            }
        }
    }

    /**
     * Re-enables lazy loading and clears the error flag so the last row shows loading again.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun startLazyLoad() {
        partTimeAdapter?.run {
            canLazyLoad = true
            setIsLoadMoreError(false)
            try {
                notifyItemChanged(itemCount - 1)
            } catch (e: Exception) {
                e.stackTrace
            }
        }
    }

    /**
     * Keeps lazy loading on but marks an error, so the last row becomes the retry row wired up in
     * provideAdapter.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun failLazyLoad() {
        partTimeAdapter?.run {
            canLazyLoad = true
            setIsLoadMoreError(true)
            try {
                notifyItemChanged(itemCount - 1)
            } catch (e: Exception) {
                e.stackTrace
            }
        }
    }

    /**
     * Saves the first visible row and how far the first child sits below the top padding. Without
     * a child the offset is 0.
     */
    private fun memorizeLastRecyclerviewScrollingState() {
        recyclerPosition = linearLayoutManager?.findFirstVisibleItemPosition()

        binding?.jobRecyclerview?.run {
            val topView = getChildAt(0)
            recyclerTopOffset = topView?.let { it.top - paddingTop } ?: 0
        }
    }

    /**
     * Skipped when nothing was saved or the saved position was NO_POSITION. Example: position 12
     * with offset -40 puts row 12 forty pixels above the list's top.
     */
    private fun recoverScrollingState() {
        if (recyclerPosition != null && recyclerPosition != RecyclerView.NO_POSITION) {
            if (recyclerTopOffset != null) {
                linearLayoutManager?.scrollToPositionWithOffset(
                    recyclerPosition as Int,
                    recyclerTopOffset as Int
                )
            }
        }
    }

    /**
     * Replaces the shared searchData, then overwrites its hot keywords and locations with the
     * saved recommendation, so those from the item are not kept. It may show the first-use dialog
     * before refetching. Uses viewLifecycleOwner, so it must be called while the view exists.
     */
    fun updateSearchRecommend(searchData: SearchData) {
        PartTimeHomeFragment.searchData = searchData
        viewLifecycleOwner.lifecycleScope.launch {
            val result = viewLifecycleOwner.lifecycleScope.async(Dispatchers.IO) {
                partTimeSearchRepository.getSearchRecommend { "" }
            }.await()

            loadPartTimeSearchRecommendToSearchData(result)

            showPartTimeSearchRecommendDialog(result)

            Log.i(TAG, Gson().toJson(searchData))
            setupConditionText()
            reFetchAllList()
        }
    }

    /**
     * Same as updateSearchRecommend without replacing searchData: it loads the stored
     * recommendation into the current conditions, may show the first-use dialog, then refreshes
     * labels and the list.
     */
    private fun syncSearchRecommendDataAndSearch() {
        viewLifecycleOwner.lifecycleScope.launch {
            val searchRecommend = withContext(Dispatchers.IO) {
                partTimeSearchRepository.getSearchRecommend { "" }
            }
            loadPartTimeSearchRecommendToSearchData(searchRecommend)
            showPartTimeSearchRecommendDialog(searchRecommend)
            Log.d(TAG, Gson().toJson(searchData))
            setupConditionText()
            reFetchAllList()
        }
    }

    /**
     * Shows the part-time tutorial when there is data for it. A dismissal comes back through
     * REQUEST_KEY_GUIDE_ON_DISMISS, and finallyCallback calls syncSearchRecommendDataAndSearch as
     * well, so both paths lead to a sync and refetch.
     */
    private fun showSearchRecommendGuide() {
        tutorialHelper.getTutorialData(
            TutorialHelper.Type.HOME_PART_TIME,
            callback = { pics, _ ->
                tutorialUIUseCase.showTutorial(
                    pics,
                    isCancelable = false,
                    dismissListenerKey = REQUEST_KEY_GUIDE_ON_DISMISS
                )
            }, finallyCallback = {
                syncSearchRecommendDataAndSearch()
            }
        )
    }

    /**
     * Decides whether to open the first-use recommendation dialog. A result from the dialog runs
     * updateSearchRecommend and then the filter tutorial.
     */
    fun showPartTimeSearchRecommendDialog(result: PartTimeSearchRecommend?) {
        val showRecommendDialog = { type: PageType, rememberShown: Boolean ->
            partTimeSearchRecommendDialog = PartTimeSearchRecommendDialog
                .newInstance(false, type, true)
                .setCallback(object : PartTimeSearchRecommendDialog.Callback {
                    override fun onResult(item: SearchData) {
                        if (rememberShown) {
                            PreferenceHelper.isShowPartTimeSearchRecommendPopup = true
                        }
                        updateSearchRecommend(item)

                        // 搜尋推薦結束後，顯示篩選器概覽的 tutorial 教學
                        showSearchFilterGuide()
                    }
                })
            partTimeSearchRecommendDialog?.show(requireActivity().supportFragmentManager)
            Unit
        }

        when {
            // 首次登入：如果已經偏好設定有資料，則不顯示.
            isLogin -> {
                // Logged in, the saved preference decides: a null or empty recommendation opens
                // the dialog, and nothing is written to PreferenceHelper.
                if (result == null || result.isEmptySettings) showRecommendDialog(PageType.FirstUse(searchData), false)
            }

            // 首次使用：如果已經顯示過，下次不再顯示.
            !PreferenceHelper.isShowPartTimeSearchRecommendPopup -> {
                // Logged out, the dialog opens until the user finishes it once; its callback then
                // sets isShowPartTimeSearchRecommendPopup, so later calls skip this branch.
                showRecommendDialog(PageType.FirstUse(searchData), true)
            }
        }
    }

    /**
     * Shows the filter-overview tutorial when there is data for it, without a dismiss key, so its
     * dismissal triggers no search.
     */
    private fun showSearchFilterGuide() {
        tutorialHelper.getTutorialData(
            type = TutorialHelper.Type.HOME_PART_TIME_FILTER,
            callback = { pics, _ ->
                tutorialUIUseCase.showTutorial(pics, isCancelable = false)
            }
        )
    }

}
