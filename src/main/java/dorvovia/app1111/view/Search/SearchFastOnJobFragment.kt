/*
 * Runs a job search form for the fast-on-job role. It loads a SearchData from DataManager under a
 * key chosen by app mode, shows it in the views, lets the user edit keyword, area, category,
 * salary, date and time filters, and opens the result screen with that data. mSearchData is the
 * shared state. Its setter stores a copy in DataManager and attaches a hook that, whenever
 * SearchData reports a change, starts a 100 ms debounced request for the match count shown on the
 * search button. A keyword overlay in the same layout shows suggestions fetched while the user
 * types and chips from saved keyword history. isShowKeyword tracks that overlay and decides both
 * the back action and tab bar visibility. Date and time filters use two-step bottom sheets, and
 * the start value is saved only together with the end value.
 */
package dorvovia.app1111.view.Search

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorderel.CustomLib.framework.DataManager
import com.lorderel.CustomLib.view.CustomBottomSheet.CustomBottomSheet
import com.lorderel.CustomLib.view.MultiPicker.DateData
import com.lorderel.api.ApiManager
import com.lorderel.api.data.JobData.KeywordData
import com.lorderel.api.data.JobData.SearchData
import com.lorderel.api.data.JobPost.BaseMenuType
import com.lorderel.api.data.JobPost.BaseOptionType
import com.lorderel.newapi.element.Role
import com.lorderel.newapi.element.WorkToMrtDistanceType
import com.google.android.material.chip.Chip
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.crashlytics.crashlytics
import com.google.firebase.crashlytics.ktx.crashlytics as ktxCrashlytics
import com.google.firebase.ktx.Firebase as KtxFirebase
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import dorvovia.app1111.Data.SearchKeywordRecordViewData
import dorvovia.app1111.InterViewCallback.ItemLstener
import dorvovia.app1111.InterViewCallback.KeywordSearchCallback
import dorvovia.app1111.R
import dorvovia.app1111.Utils.DataManagerKey
import dorvovia.app1111.Utils.Utils
import dorvovia.app1111.UtilsView.widget.homeBottomTabBar.BelongsToHomeTab
import dorvovia.app1111.UtilsView.widget.homeBottomTabBar.TabBarType
import dorvovia.app1111.core_lib.extension.reformatDate
import dorvovia.app1111.core_lib.extension.toCalendar
import dorvovia.app1111.core_lib.helper.PreferenceHelper
import dorvovia.app1111.core_lib.utils.LocationMethod
import dorvovia.app1111.databinding.FragmentSearchFastOnJobBinding
import dorvovia.app1111.helper.AppModeHelper
import dorvovia.app1111.helper.SearchHelper
import dorvovia.app1111.holder.FunSwitchDataHolder
import dorvovia.app1111.view.CustomView.CustomDatePicker
import dorvovia.app1111.view.Search.Area.SearchJobAreaFragment
import dorvovia.app1111.view.Search.SearchAdapter.KeywordAdapter
import dorvovia.app1111.view.Search.SearchList.vacanciesResult.JobSearchResultFragment
import dorvovia.app1111.view.Search.partTimeSearchRecommend.PartTimeSearchRecommendDialog
import dorvovia.app1111.view.home.HomeGuideFragment
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SearchFastOnJobFragment : SearchBaseFragment(), BelongsToHomeTab {

    companion object {
        /**
         * Pattern used to parse and write the stored fast-on-job dates (for example 2024/03/05 as
         * year/month/day), both when preselecting picker dates and when reformatting them for
         * display.
         */
        private const val API_DATE_FORMAT = "yyyy/MM/dd"

        @JvmStatic
        fun newInstance() = SearchFastOnJobFragment()
    }

    /**
     * Supplies the feature switch that hides the salary and work-time rows in bindData.
     */
    private val funSwitchDataHolder by lazy { FunSwitchDataHolder.INSTANCE }

    /**
     * Non-null only between onCreateView and onDestroyView, so every UI helper goes through the
     * nullable binding and does nothing while no view exists.
     */
    private var _binding: FragmentSearchFastOnJobBinding? = null

    /**
     * Receives (true, 56) when the keyword overlay opens and (false, 56) on each path that closes
     * it; it is set from outside through setListener(callback).
     */
    private var callback: KeywordSearchCallback? = null

    /**
     * The one pending count request. Each new call to debounceGetTotalSearchCount cancels it
     * first, so only the last request in a burst runs.
     */
    private var searchDebounceJob: Job? = null
    /**
     * True while the keyword overlay is shown. It controls tabBarVisible and whether back closes
     * the overlay or leaves the screen.
     */
    private var isShowKeyword: Boolean = false

    /**
     * Latest suggestion list from the keyword API. The adapter's item click reads from this field
     * by position, not from the list it was built with.
     */
    private var keywordDataList: ArrayList<KeywordData>? = null

    /**
     * Kept in one field so the same Runnable instance is what gets posted with a delay in
     * showKeyBoard.
     */
    private val runnableShow = Runnable { Utils.showKeyboard(baseActivity) }

    /**
     * Trimmed text of the overlay's edit box, updated in onTextChanged. setKeyword and
     * setCurrentKeyword copy this value into mSearchData, not the raw edit text.
     */
    private var keyword: String = ""

    /**
     * 儲存資料的key
     */
    internal val searchDataKey by lazy {
        // Evaluated once per fragment instance on first access, so a mode change after that does
        // not switch which DataManager entry this fragment reads and writes.
        when (AppModeHelper.getAppMode()) {
            HomeGuideFragment.JobType.FULL_TIME -> DataManagerKey.FULL_TIME_SEARCH_DATA_FAST_ON_JOB
            else -> DataManagerKey.PART_TIME_SEARCH_DATA_FAST_ON_JOB
        }
    }

    /**
     * Record key for saved searches, chosen by app mode the same way as searchDataKey and fixed
     * after first use; it is passed both to the history screen and to the result screen.
     */
    private val searchRecordKey by lazy {
        when (AppModeHelper.getAppMode()) {
            HomeGuideFragment.JobType.FULL_TIME -> PreferenceHelper.RecordDataType.FullTimeSearchFastOnJob
            else -> PreferenceHelper.RecordDataType.PartTimeSearchFastOnJob
        }
    }

    /**
     * Makes the base class route back presses to handleOnBackPressed below, so the keyword overlay
     * can take the first back press.
     */
    override val shouldEnableBackCallback: Boolean = true

    /**
     * Marks this screen as belonging to the search tab of the home bottom bar.
     */
    override val tabBarType: TabBarType = TabBarType.SEARCH

    /** The bottom tab bar shows while the keyword overlay is closed. */
    override val tabBarVisible: Boolean get() = !isShowKeyword

    /**
     * Read-only alias of _binding; callers must handle null after the view is destroyed.
     */
    private val binding get() = _binding

    /**
     * Registered at construction time, as the Activity Result API requires, and launched from the
     * location icon. An empty result map is handled like a full denial. One granted permission,
     * such as coarse location alone, is enough to look up the area.
     */
    private val workAreaPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { map ->
            if (map.isEmpty()) {
                displayLocationPermissionDialog()
            } else {
                val hasPermission = map.values.any { it }
                if (hasPermission) {
                    // 有任一權限同意
                    updateAreaFromCurrentLocation()
                } else {
                    // 權限皆被拒絕
                    displayLocationPermissionDialog()
                }
            }
        }

    /**
     * Current filters shown by the form. Writes from outside the class are blocked; the fragment
     * itself replaces it in bindData and when clearing, while property changes go directly into
     * the held object.
     */
    var mSearchData: SearchData = SearchData()
        private set(value) {
            // Detaches the hook from the outgoing object so late changes to it no longer start
            // count requests.
            mSearchData.onValueUpdated = null
            // The fragment keeps and stores a copy, so the object passed in never gets this
            // fragment's hook attached.
            val copySearchData = value.copy()
            // The hook closes over this copy, so the count request always uses the object that is
            // now current.
            copySearchData.onValueUpdated = { propertyName ->
                Log.d(TAG, "SearchData.${propertyName} 更新了...")
                debounceGetTotalSearchCount(copySearchData)
            }
            // Stores the copy in DataManager before assigning the field, so the shared entry and
            // mSearchData refer to the same object.
            DataManager.getInstance(baseActivity).setData(searchDataKey, copySearchData)
            field = copySearchData
        }

    /**
     * When the keyword overlay is open, back only closes it and reports the close to the callback,
     * with the same arguments as the other close paths. Otherwise the base class handles back.
     */
    override fun handleOnBackPressed() {
        if (isShowKeyword) {
            showKeywordLayout(false)
            callback?.callBack(false, 56)
            return
        }
        super.handleOnBackPressed()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = FragmentSearchFastOnJobBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Reloads the filters from DataManager on every resume, so values another screen stored under
     * the same key appear here. It then refreshes the count once even if nothing changed.
     */
    override fun onResume() {
        super.onResume()
        bindData()
        debounceGetTotalSearchCount(mSearchData)
    }

    /**
     * Order matters: setListener runs before initKeywordSearch, so where both set a click listener
     * on the same button, the one set in initKeywordSearch is kept. The overlay state is then
     * restored from isShowKeyword.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        translatedTextOnView()
        setListener()
        initKeywordSearch()
        showKeywordLayout(isShowKeyword)
    }

    /**
     * Overload with a parameter, separate from the private no-argument setListener that wires view
     * clicks.
     */
    fun setListener(callback: KeywordSearchCallback?) {
        this.callback = callback
    }

    /**
     * 根據 appMode 設置頁面顯示
     */
    private fun bindData() = binding?.apply {
        // Stored data is assigned through the setter, which copies it, attaches the count hook and
        // stores the copy again under the same key. With no stored data, a fresh SearchData with
        // the fast-on-job role type is created and stored.
        if (DataManager.getInstance(baseActivity).getData(searchDataKey) != null) {
            mSearchData = DataManager.getInstance(baseActivity).getData(searchDataKey) as SearchData
            Log.d("SearchData", "SearchData: ${Gson().toJson(mSearchData)}")
        } else {
            mSearchData = SearchData()
            mSearchData.type = Role.FAST_ON_JOB.code
            DataManager.getInstance(baseActivity).setData(searchDataKey, mSearchData)
            Log.d("SearchData", "SearchData: ${Gson().toJson(mSearchData)}")
        }

        setSearchTextChange(searchText, removeKeyword, searchBarImg, searchKeyword)
        binding?.keywordLayout?.searchTrendsList?.visibility = View.GONE
        // Full-time mode shows the region picker and duty category row. Any other mode shows the
        // work-location dialog row and the part-time category row.
        when (AppModeHelper.getAppMode()) {
            HomeGuideFragment.JobType.FULL_TIME -> {
                workAreaLayout.visibility = View.VISIBLE
                workLocationLayout.visibility = View.GONE
                fullJobCategoryLayout.visibility = View.VISIBLE
                partTimeJobCategoryLayout.visibility = View.GONE
            }
            else -> {
                workAreaLayout.visibility = View.GONE
                workLocationLayout.visibility = View.VISIBLE
                fullJobCategoryLayout.visibility = View.GONE
                partTimeJobCategoryLayout.visibility = View.VISIBLE
            }
        }
        searchText.text = mSearchData.keyword
        binding?.keywordLayout?.keywordSearchBarEdit?.setText(mSearchData.keyword)
        updateWorkAreaState(mSearchData.areaList)
        toggleWorkLocationCount(mSearchData.workAreaCount)
        // The MRT switch counts as on whenever any distance value is stored. The switch listener
        // writes an empty string to turn it off.
        swNearMrt.isChecked = !mSearchData.workToMRTDistance.isNullOrEmpty()
        tvFullJobCategoryContent.text = joinOptionNames(mSearchData.dutyList)
        // Part-time categories are shown as a count badge; a null list counts as 0, which shows
        // the placeholder text instead.
        togglePartTimeJobCategoryCount(mSearchData.searchRecommendHotkeyList.orEmpty().size)
        // 工作待遇
        if (funSwitchDataHolder.hideFastOnJobSearchFilters()) {
            // 根據開關隱藏
            workTreatmentLayout.visibility = View.GONE
        } else {
            workTreatmentLayout.visibility = View.VISIBLE
            updateWorkTreatmentState()
        }
        // 工作時間
        if (funSwitchDataHolder.hideFastOnJobSearchFilters()) {
            // 根據開關隱藏
            tvWorkTimeHeader.visibility = View.GONE
            startDateLayout.visibility = View.GONE
            endDateLayout.visibility = View.GONE
            workTimeLayout.visibility = View.GONE
        } else {
            tvWorkTimeHeader.visibility = View.VISIBLE
            startDateLayout.visibility = View.VISIBLE
            endDateLayout.visibility = View.VISIBLE
            workTimeLayout.visibility = View.VISIBLE
            updateWorkDateState()
            updateWorkTimeState()
        }
    }

    /**
     * 延遲後查詢符合條件的總筆數，並顯示於搜尋按鈕
     */
    private fun debounceGetTotalSearchCount(data: SearchData) = binding?.apply {
        // Cancelling the earlier job makes a burst of updates collapse into one request. For
        // example, three changes within 100 ms result in a single count call with the latest data.
        searchDebounceJob?.cancel()
        searchDebounceJob = lifecycleScope.launch {
            // runCatching also catches the CancellationException that delay throws when a newer
            // call cancels this job. onFailure filters it out so only real failures reach
            // Crashlytics.
            runCatching {
                delay(100)
                // Skips the request if the fragment was detached during the delay.
                if (isAdded) {
                    SearchHelper.setInputWorkSearch(true)
                    SearchHelper.getJobSearchTotalCount(data) { total ->
                        Log.d(TAG, "取得立即上工數量 Total:$total")
                        // A total of -1 is treated as "no count": the button shows its plain
                        // label. Otherwise the count is shown with locale grouping, for example
                        // "Search (1,234)" for 1234 in an English locale.
                        if (total != -1) {
                            tvSearch.text = String.format(
                                Locale.getDefault(),
                                "%s (%,d)",
                                getTranslatedText(R.string.search_search),
                                total
                            )
                        } else {
                            tvSearch.text = getTranslatedText(R.string.search_search)
                        }
                    }
                }
            }.onFailure { e ->
                if (e !is CancellationException) {
                    // Wraps message and cause into a new Exception so the report carries this
                    // function's label.
                    val exception = Exception(
                        "debounceGetTotalSearchCount 記錄錯誤\n${e.message}\n${e.cause}"
                    )
                    FirebaseCrashlytics.getInstance().recordException(exception)
                }
            }
        }
    }

    /**
     * 藉由outfocus 來藏軟鍵盤
     */
    private val onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
        binding?.keywordLayout?.apply {
            // Gaining focus switches the box to the highlighted background. Losing focus restores
            // the gray border and hides the soft keyboard; the text color is the same in both
            // states.
            if (hasFocus) {
                hotKeyLayout.background = ContextCompat.getDrawable(
                    baseActivity, R.drawable.search_hotkey_edit_background
                )
                keywordSearchBarEdit.setTextColor(
                    ContextCompat.getColor(baseActivity, R.color.black_text_color)
                )
            } else {
                hotKeyLayout.background = ContextCompat.getDrawable(
                    baseActivity, R.drawable.item_border_gray_40
                )
                keywordSearchBarEdit.setTextColor(
                    ContextCompat.getColor(baseActivity, R.color.black_text_color)
                )
                Utils.hideKeyboard(baseActivity, root)
            }
        }

    }

    private fun initKeywordSearch() = binding?.apply {
        // Any editor action, not only the search key, commits the trimmed keyword and starts the
        // search right away.
        keywordLayout.keywordSearchBarEdit.setOnEditorActionListener { _, _, _ ->
            setCurrentKeyword()
            searchFastOnJob()
            true
        }
        keywordLayout.keywordSearchBarEdit.addTextChangedListener(object : TextWatcher {
            /**
             * 每次當編輯完畢時
             */
            override fun afterTextChanged(s: Editable?) {

            }

            /**
             * 每次當字串有變動就被呼叫
             */
            override fun beforeTextChanged(string: CharSequence?, start: Int, count: Int, after: Int) {

            }

            /**
             * 每次當字串有變動就被呼叫
             */
            override fun onTextChanged(string: CharSequence?, start: Int, before: Int, count: Int) {
                // Trimmed text is stored before the emptiness check, so text made only of spaces
                // counts as empty and hides the suggestion list.
                keyword = string?.trim().toString()
                if (keyword.isNotEmpty()) {
                    removeKeyword.visibility = View.VISIBLE
                    // Each non-empty change sends a suggestion request. The callback object is
                    // given this fragment, and any debouncing of these requests is left to the
                    // receiving side.
                    ApiManager.getInstance().getKeywordsList(
                        20095,
                        keyword,
                        userId,
                        KeywordSearchResultCallback(this@SearchFastOnJobFragment)
                    )
                } else {
                    removeKeyword.visibility = View.GONE
                    keywordLayout.cardViewKeywordSearchingList.visibility = View.GONE
                    keywordLayout.keywordSearching.visibility = View.GONE
                }
            }
        })

        // Because onViewCreated calls setListener before this method, this listener replaces the
        // one setListener put on the same button. Clearing here empties the edit box (which also
        // clears keyword through onTextChanged) but does not touch mSearchData directly.
        keywordLayout.keywordRemoveKeyword.setOnClickListener {
            setKeywordSearchBarText("")
            removeKeyword.visibility = View.GONE
        }
        keywordLayout.keywordSearchBarEdit.onFocusChangeListener = onFocusChangeListener
        keywordLayout.confirmSearchButton.setOnClickListener { setCurrentKeyword() }
        keywordLayout.cardViewKeywordSearchingList.layoutManager =
            LinearLayoutManager(baseActivity)
        keywordLayout.cardViewKeywordSearchingList.itemAnimator = DefaultItemAnimator()
    }

    /**
     * Takes the suggestion response, keeps it in keywordDataList, and returns early if the
     * fragment has no context.
     */
    internal fun getKeywordResult(keywordDataArrayList: ArrayList<KeywordData>) =
        binding?.apply {
            keywordDataList = keywordDataArrayList
            context ?: return@apply
            // The list is shown only if the current keyword is still non-empty, so a response that
            // arrives after the user cleared the box keeps the list hidden.
            if (keywordDataArrayList.isNotEmpty() && keyword.isNotEmpty()) {
                val adapter = KeywordAdapter(
                    baseActivity, keyword, keywordDataList,
                    object : ItemLstener {
                        override fun ItemListener(pos: Int, id: String?) {
                            // getOrNull with an empty-string fallback keeps a click on a stale
                            // position from throwing.
                            val keyword = keywordDataList?.getOrNull(pos)?.keyword ?: ""
                            // Commits the chosen suggestion to the filters and both text fields,
                            // then closes the overlay.
                            mSearchData.keyword = keyword
                            searchText.text = keyword
                            setKeywordSearchBarText(keyword)
                            showKeywordLayout(false)
                            callback?.callBack(false, 56)
                        }

                        override fun ItemDelivery(pos: Int, mode: String?) {}
                    }
                )
                adapter.layoutType = 56
                keywordLayout.cardViewKeywordSearchingList.adapter = adapter
                keywordLayout.cardViewKeywordSearchingList.visibility = View.VISIBLE
                keywordLayout.keywordSearching.visibility = View.VISIBLE
            } else {
                keywordLayout.cardViewKeywordSearchingList.visibility = View.GONE
                keywordLayout.keywordSearching.visibility = View.GONE
            }
        }

    /**
     * 開/關 查詢關鍵字
     */
    fun showKeywordLayout(isShow: Boolean) = binding?.apply {
        // Sets the flag before changing visibility so tabBarVisible and handleOnBackPressed agree
        // with what is shown.
        isShowKeyword = isShow
        keywordLayout.root.visibility = if (isShow) View.VISIBLE else View.GONE
        if (isShow) {
            // On open, the overlay's edit box starts from the main search text, and saved keyword
            // chips are rebuilt.
            val keyword = searchText.text
            keywordLayout.keywordSearchBarEdit.requestFocus()
            setKeywordSearchBarText(keyword)
            showKeywordRecords()
        }
    }

    /**
     * Setting text here also fires the TextWatcher, so keyword is updated and a suggestion request
     * may go out. The cursor is then moved to the end, for example to position 4 after setting
     * "cook".
     */
    private fun setKeywordSearchBarText(keyword: CharSequence) = binding?.keywordLayout?.apply {
        keywordSearchBarEdit.setText(keyword)
        keywordSearchBarEdit.setSelection(keyword.length)
    }

    /**
     * 顯示最後一次紀錄
     */
    private fun showKeywordRecords() = binding?.apply {
        // Loads the saved keyword history as a JSON array of strings. Missing or unparsable data
        // leaves the list empty, and the history section is then hidden.
        val recordData = PreferenceHelper.RecordDataType.getRecordData(
            PreferenceHelper.RecordDataType.KeywordFastOnJob
        )
        var recordList = arrayListOf<String>()
        if (recordData != null) {
            try {
                recordList = Gson().fromJson(
                    recordData, object : TypeToken<ArrayList<String>?>() {}.type
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        if (recordList.isNotEmpty()) {
            keywordLayout.keywordRecordLayoutGroup.visibility = View.VISIBLE
            keywordLayout.keywordRecordChip.visibility = View.VISIBLE
            // Removes old chips first so reopening the overlay does not show duplicates.
            keywordLayout.keywordRecordChip.removeAllViews()
            for (i in 0 until recordList.size) {
                val chip = LayoutInflater.from(baseActivity)
                    .inflate(R.layout.key_chip_layout, null, false) as Chip
                chip.setChipBackgroundColorResource(R.color.chip_gray)
                val keyword = recordList[i] ?: ""
                chip.text = keyword
                keywordLayout.keywordRecordChip.addView(chip)
                // Each chip captures its own text, so a click fills in that exact history entry.
                chip.setOnClickListener { setKeyword(keyword) }
            }
        } else {
            keywordLayout.keywordRecordLayoutGroup.visibility = View.GONE
        }
    }

    /**
     * setKeywordSearchBarText runs the TextWatcher synchronously, so by the next line keyword
     * holds the trimmed chip text. That trimmed value is what goes into the views and mSearchData.
     */
    private fun setKeyword(text: String) = binding?.apply {
        setKeywordSearchBarText(text)
        searchText.text = keyword
        mSearchData.keyword = keyword
        isShowKeyword = false
        // Closes the overlay directly instead of through showKeywordLayout(false); the effect is
        // the same.
        keywordLayout.root.visibility = View.GONE
        callback?.callBack(false, 56)
    }

    /**
     * Closes the overlay and commits the last trimmed text seen by onTextChanged as the keyword.
     */
    private fun setCurrentKeyword() = binding?.apply {
        showKeywordLayout(false)
        mSearchData.keyword = keyword
        searchText.text = keyword
        callback?.callBack(false, 56)
    }

    /**
     * Sets all labels and hints from getTranslatedText instead of the layout's static strings.
     */
    private fun translatedTextOnView() = binding?.apply {
        searchText.hint = getTranslatedText(R.string.home_keywordHint)
        tvHistory.text = getTranslatedText(R.string.search_historyRecords)
        tvLocationByHeader.text = getTranslatedText(R.string.search_locationBasedOn)
        tvWorkArea.text = getTranslatedText(R.string.search_workRegion)
        tvWorkAreaContent.hint = getTranslatedText(R.string.g_pleaseSelect)
        tvWorkLocation.text = getTranslatedText(R.string.resume_workingPlace)
        tvWorkLocationContent.hint = getTranslatedText(R.string.g_pleaseSelect)
        tvNearMrt.text = getTranslatedText(R.string.search_nearMRTStation)
        tvWorkConditionHeader.text = getTranslatedText(R.string.search_jobConditions)
        tvFullJobCategory.text = getTranslatedText(R.string.resume_jobCategory)
        tvFullJobCategoryContent.hint = getTranslatedText(R.string.resume_nomatter)
        tvPartTimeJobCategory.text = getTranslatedText(R.string.search_partTimeJobCategory)
        tvPartTimeJobCategoryContent.hint = getTranslatedText(R.string.resume_nomatter)
        tvWorkTreatment.text = getTranslatedText(R.string.search_workSalary)
        tvWorkTreatmentContent.hint = getTranslatedText(R.string.resume_nomatter)
        tvWorkTimeHeader.text = getTranslatedText(R.string.search_workingHours)
        tvStartDate.text = getTranslatedText(R.string.resume_startDate)
        tvStartDateContent.hint = getTranslatedText(R.string.g_pleaseSelect)
        tvEndDate.text = getTranslatedText(R.string.resume_endDate)
        tvEndDateContent.hint = getTranslatedText(R.string.g_pleaseSelect)
        tvWorkTime.text = getTranslatedText(R.string.search_workShift)
        tvWorkTimeContent.hint = getTranslatedText(R.string.g_pleaseSelect)
        tvClear.text = getTranslatedText(R.string.resume_clean)
        tvSearch.text = getTranslatedText(R.string.search_search)
        keywordLayout.keywordSearchBarEdit.hint = getTranslatedText(R.string.home_keywordHint)
        keywordLayout.confirmSearchButton.text = getTranslatedText(R.string.g_sure)
        keywordLayout.keywordRecord.text = getTranslatedText(R.string.search_keywordHistory)
        keywordLayout.keywordClearKeyword.text = getTranslatedText(R.string.resume_clean)
        keywordLayout.checkKeywordRecordButton.text =
            getTranslatedText(R.string.home_viewKeywordHistory)
    }

    private fun setListener() = binding?.apply {
        searchHistory.setOnClickListener {
            hideAndGoToNextPage(
                HistoricalRecordFragment.newInstance(
                    searchRecordKey, 10
                )
            )
        }

        // The area screen gets the current list and returns the new city list, which
        // updateWorkAreaState writes into mSearchData and the label.
        workAreaLayout.setOnClickListener {
            val fragment =
                SearchJobAreaFragment.newInstance(mSearchData.areaList, 10) { _, cityList ->
                    updateWorkAreaState(cityList)
                }
            hideAndGoToNextPage(fragment)
        }

        imageArea.setOnClickListener {
            // Requests location permissions; the launcher's result decides between the GPS lookup
            // and the permission dialog.
            workAreaPermissionLauncher.launch(locationPermissions)
        }

        workLocationLayout.setOnClickListener {
            // The dialog receives mSearchData itself, and its result comes back through
            // WorkAreaRecommendCallback, which holds this fragment.
            PartTimeSearchRecommendDialog.newInstance(
                true,
                PartTimeSearchRecommendDialog.PageType.WorkArea(mSearchData),
                false,
            )
                .setCallback(WorkAreaRecommendCallback(this@SearchFastOnJobFragment))
                .show(requireActivity().supportFragmentManager)
        }

        swNearMrt.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                // Turning the switch on stores the short-distance value; turning it off stores an
                // empty string, which bindData reads as off.
                mSearchData.workToMRTDistance = WorkToMrtDistanceType.SHORT_DISTANCE.value
            } else {
                mSearchData.workToMRTDistance = ""
            }
        }

        fullJobCategoryLayout.setOnClickListener {
            // Does nothing unless a cached work type list exists. The JSON is parsed into options,
            // and a null parse result also aborts.
            if (PreferenceHelper.getWorkTypeList(1).isNotEmpty()) {
                val workListJson = PreferenceHelper.getWorkTypeList(1)
                val arrayType = object : TypeToken<ArrayList<BaseOptionType>>() {}.type
                val listData = Gson().fromJson<ArrayList<BaseOptionType>>(
                    workListJson, arrayType
                ) ?: return@setOnClickListener

                val fragment = SearchJobPositionFragment()
                // The selection screen starts from the current dutyList and writes the chosen list
                // back along with its joined names.
                fragment.setData(listData, mSearchData.dutyList, { _, selectedList ->
                    mSearchData.dutyList = selectedList
                    binding?.tvFullJobCategoryContent?.text = joinOptionNames(selectedList) ?: ""
                }, 1, 10)
                hideAndGoToNextPage(fragment)
            }
        }

        partTimeJobCategoryLayout.setOnClickListener {
            PartTimeSearchRecommendDialog.newInstance(
                true,
                PartTimeSearchRecommendDialog.PageType.JobRecommend(mSearchData),
                false
            )
                .setCallback(JobRecommendCallback(this@SearchFastOnJobFragment))
                .show(requireActivity().supportFragmentManager)
        }

        workTreatmentLayout.setOnClickListener { displayWorkTreatmentBottomSheetDialog() }
        startDateLayout.setOnClickListener { displayWorkDateBottomSheetDialog(false) }
        endDateLayout.setOnClickListener { displayWorkDateBottomSheetDialog(true) }
        workTimeLayout.setOnClickListener { displayWorkTimeBottomSheetDialog() }

        // Opening the overlay by tapping the search field also shows the keyboard after a short
        // delay and reports the open state.
        searchKeyword.setOnClickListener {
            showKeywordLayout(true)
            showKeyBoard()
            callback?.callBack(true, 56)
        }

        // Also persists the emptied keyword, but initKeywordSearch later replaces this listener on
        // the same button.
        keywordLayout.keywordRemoveKeyword.setOnClickListener {
            mSearchData.keyword = ""
            DataManager.getInstance(baseActivity).setData(searchDataKey, mSearchData)
            searchText.text = ""
            keywordLayout.keywordSearchBarEdit.setText("")
        }

        keywordLayout.confirmSearchButton.setOnClickListener { setCurrentKeyword() }
        keywordLayout.checkKeywordRecordButton.setOnClickListener {
            hideAndGoToNextPage(
                SearchKeywordRecordFragment.newInstance(
                    SearchKeywordRecordViewData(
                        "search_work_fragment_result_request_key",
                        PreferenceHelper.RecordDataType.KeywordFastOnJob
                    )
                )
            )
        }

        // Saves an empty history list and hides the chip section at once.
        keywordLayout.clearKeywordLayout.setOnClickListener {
            SearchHelper.saveSearchKeywordRecord(
                PreferenceHelper.RecordDataType.KeywordFastOnJob,
                emptyList<String>()
            )
            keywordLayout.keywordRecordLayoutGroup.visibility = View.GONE
            keywordLayout.keywordRecordChip.visibility = View.GONE
        }

        tvClear.setOnClickListener {
            // Replaces the filters with a fresh fast-on-job SearchData through the setter, which
            // detaches the old hook. Each view is then reset by hand to match.
            mSearchData = SearchData().apply { type = Role.FAST_ON_JOB.code }
            DataManager.getInstance(baseActivity).setData(searchDataKey, mSearchData)
            searchText.text = ""
            setKeywordSearchBarText("")
            tvWorkAreaContent.text = ""
            toggleWorkLocationCount(0)
            swNearMrt.isChecked = false
            tvFullJobCategoryContent.text = ""
            togglePartTimeJobCategoryCount(0)
            tvWorkTreatmentContent.text = ""
            updateWorkDateState()
            updateWorkTimeState()
            // Resets the button to its plain label, since no count has been fetched for the empty
            // filters yet.
            tvSearch.text = getTranslatedText(R.string.search_search)
        }

        tvSearch.setOnClickListener { searchFastOnJob() }
    }

    /**
     * Saves the search and its keyword to history, stores the current filters under the shared
     * key, and then opens the result screen with the same object.
     */
    private fun searchFastOnJob() {
        SearchHelper.saveSearchRecord(searchRecordKey, mSearchData)
        SearchHelper.saveSearchKeywordRecord(
            PreferenceHelper.RecordDataType.KeywordFastOnJob,
            mSearchData.keyword
        )
        DataManager.getInstance(baseActivity).setData(searchDataKey, mSearchData)
        SearchHelper.setInputWorkSearch(true)
        val fragment = JobSearchResultFragment.newInstance(
            searchData = mSearchData, searchTypeName = 10,
            keywordRecordKey = searchRecordKey
        )
        gotoNextPage(fragment)
    }

    private fun showKeyBoard() {
        // The 100 ms delay lets the overlay become visible and its edit box take focus before the
        // keyboard is requested.
        Handler(Looper.getMainLooper()).postDelayed(runnableShow, 100)
    }

    /**
     * 選擇快上工作區域
     */
    private fun updateAreaFromCurrentLocation() = binding?.apply {
        // Runs in the view's lifecycle scope, so leaving the screen cancels the lookup before it
        // can touch a destroyed view.
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                // Permission is checked again inside the coroutine. A missing permission or a
                // failed location result is turned into an exception so one catch reports both and
                // shows the same toast.
                if (!checkLocationPermission()) {
                    throw IllegalStateException("無定位權限")
                }
                val currentLocation = LocationMethod.getCurrentLocation(requireActivity())
                    .getOrElse { throw IllegalStateException(it.toString()) }

                // The city options come from a JSON list cached in preferences and are matched
                // against the GPS position to pick a single area.
                val cityList = Gson().fromJson<ArrayList<BaseOptionType>>(
                    PreferenceHelper.cityList,
                    object : TypeToken<ArrayList<BaseOptionType>>() {}.type
                )
                val currentArea = Utils.getCurrentAreaFromGPS(
                    baseActivity,
                    currentLocation,
                    cityList
                )
                updateWorkAreaState(arrayListOf(currentArea))
            } catch (e: CancellationException) {
                // Leaving the screen cancels the lookup: nothing failed
                throw e
            } catch (e: Throwable) {
                Log.e(tag, "取得當前位置錯誤, $e")
                KtxFirebase.ktxCrashlytics.recordException(e)
                Toast.makeText(
                    baseActivity,
                    getTranslatedText(R.string.search_fetchLocationFailed),
                    Toast.LENGTH_SHORT
                ).show()
            }

        }
    }

    /**
     * Writes the list into mSearchData first, then shows the joined names, letting the join show
     * the "search all" and "current location" labels. A null join result shows an empty label,
     * which falls back to the hint.
     */
    private fun updateWorkAreaState(cityList: ArrayList<BaseOptionType>) =
        binding?.apply {
            mSearchData.areaList = cityList
            tvWorkAreaContent.text = joinOptionNames(
                list = cityList,
                isShowSearchAll = true,
                isShowCurrentLocation = true
            ) ?: ""
        }

    /**
     * A count of 0 or less shows the placeholder text and hides the badge. For example, a count of
     * 3 hides the text and shows a badge reading "3".
     */
    internal fun togglePartTimeJobCategoryCount(count: Int) = binding?.apply {
        tvPartTimeJobCategoryContent.visibility =
            if (count <= 0) View.VISIBLE else View.GONE
        ivPartTimeJobCategoryCount.visibility = if (count <= 0) View.GONE else View.VISIBLE
        ivPartTimeJobCategoryCount.setCircleImageCenterText(count.toString())
    }

    /**
     * Same rule as the part-time category count, applied to the work-location row.
     */
    internal fun toggleWorkLocationCount(count: Int) =
        binding?.apply {
            tvWorkLocationContent.visibility =
                if (count <= 0) View.VISIBLE else View.GONE
            ivWorkLocationCount.visibility = if (count <= 0) View.GONE else View.VISIBLE
            ivWorkLocationCount.setCircleImageCenterText(count.toString())
        }

    /**
     * 選擇上班日期
     */
    private fun displayWorkDateBottomSheetDialog(fromEndDate: Boolean) {
        try {
            val date = DateData()
            val now = Calendar.getInstance()
            // The start picker preselects the stored start date if it parses, and today otherwise.
            val selectedDate =
                if (!mSearchData.fastOnJobSDate.isNullOrEmpty()) {
                    mSearchData.fastOnJobSDate?.run {
                        this.toCalendar(API_DATE_FORMAT)?.time ?: now.time
                    } ?: now.time
                } else {
                    now.time
                }
            // Both pickers allow dates from today up to 90 days ahead.
            val maxDate = Calendar.getInstance().apply {
                add(Calendar.DATE, 90)
            }.timeInMillis
            date.apply {
                startDate = now.timeInMillis
                endDate = maxDate
                selectDate = selectedDate
            }
            val datePicker = getDatePicker(date)
            // Declared before the sheet because the confirm lambda needs the sheet reference,
            // which only exists once the constructor returns.
            var datesBottomSheet: CustomBottomSheet? = null
            val sheet = CustomBottomSheet(
                requireContext(),
                8,
                getTranslatedText(R.string.resume_startDate),
                { switchToEndWorkDateScreen(datesBottomSheet, datePicker.selectDate!!) },
                datePicker, true
            )
            sheet.checkButton.isSelected = true
            sheet.rightTextView.visibility = View.INVISIBLE
            datesBottomSheet = sheet
            sheet.show()
            // Opened from the end-date row with a start date already saved, the sheet clicks its
            // own confirm button to jump to the end step. Without a start date it stays on the
            // start step.
            if (fromEndDate && !mSearchData.fastOnJobSDate.isNullOrBlank()) {
                // 前往結束日期
                sheet.checkButton.callOnClick()
            }
        } catch (e: Throwable) {
            Firebase.crashlytics.recordException(e)
        }
    }

    /**
     * 設定開始時間
     */
    private fun displayWorkTimeBottomSheetDialog() {
        val numPicker = NumberPicker(baseActivity)
        val startTimeData = generateStartTimeOptions()
        numPicker.minValue = 0
        // Maps picker indexes 0..47 to the 48 half-hour labels from 00:00 to 23:30.
        numPicker.maxValue = startTimeData.size - 1
        numPicker.displayedValues = startTimeData

        // 選擇預設的 startTime
        val startTime = mSearchData.fastOnJobSTime ?: ""
        // Preselects the saved start time, or 08:30 if none is saved. If the saved value is not
        // one of the labels, the picker stays at its first entry.
        val initStartTime = if (startTime.isEmpty()) "08:30" else startTime
        val indexOfStartTime = startTimeData.indexOf(initStartTime)
        if (indexOfStartTime != -1) {
            numPicker.value = indexOfStartTime
        }
        setCustomBottomSheet(
            CustomBottomSheet(
                requireContext(), 8,
                getTranslatedText(R.string.search_workShift),
                { switchToEndWorkTimeScreen(customBottomSheet, startTimeData[numPicker.value]) },
                numPicker, true
            )
        )
        customBottomSheet.showClearButton(false)
        customBottomSheet.setWrapHeight()
        customBottomSheet.checkButton.isSelected = true
        customBottomSheet.show()
        // With a start time already saved, the sheet moves straight to the end-time step, where
        // that start time is preselected as the boundary.
        if (!mSearchData.fastOnJobSTime.isNullOrBlank()) {
            // 預先直接前往結束時間
            customBottomSheet.checkButton?.callOnClick()
        }
    }

    /**
     * 工作待遇 底部選單
     */
    private fun displayWorkTreatmentBottomSheetDialog() {
        // A "no matter" option with number 0 comes first, followed by fast-on-job salary types and
        // then salary items, all in one list.
        val options = mutableListOf<BaseMenuType>().apply {
            add(BaseMenuType(0, getTranslatedText(R.string.resume_nomatter)))
            addAll(
                allSearchConditionTypeData.arrSalaryTypeFastOnJob.orEmpty()
                    .map { BaseMenuType(it.no, it.des) }
            )
            addAll(
                allSearchConditionTypeData.arrSalaryItem.orEmpty()
                    .map { BaseMenuType(it.no, it.des) }
            )
        }.toList()
        val selectedData = mutableListOf<BaseMenuType>().apply {
            addAll(mSearchData.fastOnJobSalaryType)
            addAll(mSearchData.salaryItem)
        }.toList()

        setCustomBottomSheet(ArrayList(options), ArrayList(selectedData), false, 1)
        customBottomSheet.bottomSheetTitle = getTranslatedText(R.string.search_workSalary)
        customBottomSheet.checkButton.setOnClickListener {
            // Choosing "no matter" (number 0) clears both salary filters, even if other options
            // were also picked.
            if (des.any { it.no == 0 }) {
                mSearchData.fastOnJobSalaryType = arrayListOf()
                mSearchData.salaryItem = arrayListOf()
            } else {
                val salaryType = ArrayList<BaseMenuType>()
                val salaryItem = ArrayList<BaseMenuType>()
                // Picked options are split by number: numbers found in the fast-on-job salary
                // types go to fastOnJobSalaryType, and all others go to salaryItem.
                des.forEach { type ->
                    if (allSearchConditionTypeData.arrSalaryTypeFastOnJob.orEmpty()
                            .map { it.no }
                            .contains(type.no)
                    ) {
                        salaryType.add(type)
                    } else {
                        salaryItem.add(type)
                    }
                }
                mSearchData.fastOnJobSalaryType = ArrayList(salaryType)
                mSearchData.salaryItem = ArrayList(salaryItem)
            }
            DataManager.getInstance(baseActivity).setData(searchDataKey, mSearchData)
            updateWorkTreatmentState()
            customBottomSheet.dismiss()
        }
        customBottomSheet.show()
    }

    @SuppressLint("DiscouragedApi")
    private fun getDatePicker(dateData: DateData): CustomDatePicker {
        return CustomDatePicker(requireContext()).apply { setDefultDate(dateData) }
    }

    /**
     * Converts stored yyyy/MM/dd dates into the translated display format. A null date leaves the
     * field empty so its hint shows.
     */
    private fun updateWorkDateState() = binding?.apply {
        try {
            tvStartDateContent.text = mSearchData.fastOnJobSDate?.run {
                this.reformatDate(
                    API_DATE_FORMAT,
                    getTranslatedText(R.string.search_dateFormatFull)
                )
            }
            tvEndDateContent.text = mSearchData.fastOnJobEDate?.run {
                this.reformatDate(
                    API_DATE_FORMAT,
                    getTranslatedText(R.string.search_dateFormatFull)
                )
            }
        } catch (e: Throwable) {
            KtxFirebase.ktxCrashlytics.recordException(e)
        }
    }

    private fun updateWorkTimeState() = binding?.apply {
        try {
            // The range is shown only when both times are saved, for example "08:30 ~ 17:00";
            // otherwise the field is left empty to show the hint.
            if (mSearchData.fastOnJobSTime.isNullOrEmpty() ||
                mSearchData.fastOnJobETime.isNullOrEmpty()
            ) {
                tvWorkTimeContent.text = ""
            } else {
                tvWorkTimeContent.text = "${mSearchData.fastOnJobSTime} ~ ${mSearchData.fastOnJobETime}"
            }
        } catch (e: Throwable) {
            KtxFirebase.ktxCrashlytics.recordException(e)
        }
    }

    private fun updateWorkTreatmentState() = binding?.apply {
        try {
            // If any saved option has number 0, the field is left empty so the "no matter" hint
            // shows. Otherwise option names are joined with commas, and a missing name counts as
            // empty.
            val salaryOptions = (mSearchData.fastOnJobSalaryType + mSearchData.salaryItem)
            if (salaryOptions.any { it.no == 0 }) {
                tvWorkTreatmentContent.text = ""
            } else {
                tvWorkTreatmentContent.text = salaryOptions.joinToString(",") { it.des ?: "" }
            }
        } catch (e: Throwable) {
            KtxFirebase.ktxCrashlytics.recordException(e)
        }
    }

    /**
     * 選結束日期
     */
    private fun switchToEndWorkDateScreen(datesBottomSheet: CustomBottomSheet?, stDate: String) {
        try {
            // 開始框 至 結束框
            val startCalendar = stDate.toCalendar(API_DATE_FORMAT)
            val maxDate = Calendar.getInstance().apply {
                add(Calendar.DATE, 90)
            }.timeInMillis
            val date = DateData()
            startCalendar?.let {
                date.apply { startDate = it.timeInMillis }
            }
            date.endDate = maxDate
            // Preselects the saved end date if it parses, and the chosen start date otherwise.
            val selectedDate = if (!mSearchData.fastOnJobEDate.isNullOrEmpty()) {
                mSearchData.fastOnJobEDate?.run {
                    this.toCalendar(API_DATE_FORMAT)?.time ?: startCalendar?.time
                } ?: startCalendar?.time
            } else {
                startCalendar?.time
            }
            date.selectDate = selectedDate
            val datePicker = getDatePicker(date)
            datesBottomSheet?.addView(getTranslatedText(R.string.resume_endDate), {
                val edDate = datePicker.selectDate
                mSearchData.apply {
                    // Start and end dates are saved together only when the end step is confirmed,
                    // so closing the sheet after the start step changes nothing.
                    fastOnJobSDate = stDate
                    fastOnJobEDate = edDate
                }
                updateWorkDateState()
                datesBottomSheet.dismiss()
            }, stDate, datePicker, true)
        } catch (e: Throwable) {
            Firebase.crashlytics.recordException(e)
        }
    }

    /**
     * 選結束時間
     */
    private fun switchToEndWorkTimeScreen(timeBottomSheet: CustomBottomSheet?, stTime: String) {
        try {
            val numPicker = NumberPicker(baseActivity)
            val endTimeData = generateEndTimeOptions()
            // Only end times after the chosen start are offered. For start 08:30 (index 16 in the
            // end list) the first option is 09:00; for 23:30 only 24:00 remains; for 00:00, which
            // is not in the end list, indexOf returns -1 and all 48 end times from 00:30 are
            // offered.
            val startIndex = endTimeData.indexOf(stTime)
            val endTimeArray = endTimeData.drop(startIndex + 1).toTypedArray()

            numPicker.minValue = 0
            numPicker.maxValue = endTimeArray.size - 1
            numPicker.displayedValues = endTimeArray

            // 選擇預設的 endTime
            val indexOfEndTime = endTimeArray.indexOf(mSearchData.fastOnJobETime)
            // Preselects the saved end time only if it is still later than the new start;
            // otherwise the first option stays selected.
            if (indexOfEndTime != -1) numPicker.value = indexOfEndTime

            timeBottomSheet?.addView(getTranslatedText(R.string.resume_endTime), {
                // 結束框 的 確認
                mSearchData.fastOnJobSTime = stTime
                mSearchData.fastOnJobETime = endTimeArray.getOrNull(numPicker.value)
                updateWorkTimeState()
                timeBottomSheet.dismiss()
            }, getTranslatedText(R.string.resume_startTime), numPicker, true)
        } catch (e: Throwable) {
            Firebase.crashlytics.recordException(e)
        }
    }

    /**
     * Builds 48 half-hour labels from 00:00 to 23:30. Hour 23 adds 23:00 and then 23:30 and stops
     * there.
     */
    fun generateStartTimeOptions(): Array<String> {
        val list = mutableListOf<String>()
        for (hour in 0..23) {
            for (minute in listOf(0, 30)) {
                if (hour == 23 && minute == 30) {
                    list.add("23:30") // 最後多加一筆
                    break
                }
                val time = "%02d:%02d".format(hour, minute)
                list.add(time)
            }
        }
        return list.toTypedArray()
    }

    /**
     * Builds 48 end labels: 00:30 through 23:30, skipping 00:00, and then 24:00 so a shift can end
     * at midnight.
     */
    fun generateEndTimeOptions(): Array<String> {
        val list = mutableListOf<String>()
        for (hour in 0..23) {
            for (minute in listOf(0, 30)) {
                val totalMinutes = hour * 60 + minute
                if (totalMinutes == 0) continue // 跳過 00:00
                list.add("%02d:%02d".format(hour, minute))
            }
        }
        list.add("24:00") // 最後補上 24:00
        return list.toTypedArray()
    }
}
