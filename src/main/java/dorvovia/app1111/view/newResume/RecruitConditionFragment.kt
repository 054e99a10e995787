/*
 * Loads a resume's job conditions and education in parallel, shows them in form fields, and sends
 * both back when the user saves. Each field opens a bottom sheet, or the area page for locations,
 * and writes its choice into mJobConditionsData. The pickers for job categories, industries and
 * areas return through callbacks that rewrite both the code list and the name list. Every value
 * update on that object triggers a debounced request for the matching job count. Text typed in the
 * keyword field cancels any pending keyword jobs and starts new recommendation and
 * category-prediction requests. Field listeners are attached only after a successful load, which
 * the `!!` uses in the pickers depend on.
 */
package dorvovia.app1111.view.newResume

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorderel.CustomLib.framework.DataManager
import com.lorderel.api.ApiManager
import com.lorderel.api.data.JobData.EducationData
import com.lorderel.api.data.JobData.JobConditionsData
import com.lorderel.api.data.JobData.KeywordData
import com.lorderel.api.data.JobData.ResumeStatusResult
import com.lorderel.api.data.JobData.SearchData
import com.lorderel.api.data.JobPost.BaseMenuType
import com.lorderel.api.data.JobPost.BaseOptionType
import com.lorderel.api.data.JobPost.newBaseMenuType
import com.lorderel.function.connect.ResultHttpData
import com.lorderel.newapi.element.CatchLogEvent
import com.lorderel.newapi.element.CatchLogName
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import dorvovia.app1111.Data.RelatedKeywordViewData
import dorvovia.app1111.DataEnum.EdgeToEdgeType
import dorvovia.app1111.InterViewCallback.SearchCallback
import dorvovia.app1111.R
import dorvovia.app1111.Utils.DataManagerKey
import dorvovia.app1111.Utils.SoftKeyBoardListener
import dorvovia.app1111.Utils.Utils
import dorvovia.app1111.UtilsView.dialog.PromptMessageDialog
import dorvovia.app1111.UtilsView.widget.CustomEditText
import dorvovia.app1111.UtilsView.widget.ErrorRule
import dorvovia.app1111.core_lib.extension.toStringList
import dorvovia.app1111.core_lib.helper.PreferenceHelper
import dorvovia.app1111.databinding.ResumeRecruitconditionViewBinding
import dorvovia.app1111.extension.menuTranslate
import dorvovia.app1111.extension.optionTranslate
import dorvovia.app1111.extension.replaceAll
import dorvovia.app1111.helper.I18nApiLogHelper
import dorvovia.app1111.helper.ResumeHelper
import dorvovia.app1111.helper.SearchHelper
import dorvovia.app1111.holder.SearchAndJobConditionSyncDataHolder
import dorvovia.app1111.manager.FirebaseAnalyticsManager
import dorvovia.app1111.view.CustomView.BottomSheetSalaryLayoutNew
import dorvovia.app1111.view.CustomView.CustomDatePicker
import dorvovia.app1111.view.JobDetail.DetailAdapter.BottomSheetCheckBoxAdapter
import dorvovia.app1111.view.Search.Area.SearchJobAreaFragment
import dorvovia.app1111.view.Search.SearchAdapter.RelatedKeywordAdapter
import dorvovia.app1111.view.home.HomeFragment
import dorvovia.app1111.view.newResume.data.CopyData
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.parcelize.Parcelize
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONObject

/**
 * 應徵條件 & 學歷
 */
class RecruitConditionFragment : ResumeBaseFragment(), SearchCallback {

    /**
     * Uses the type-safe getParcelable on API 33 and above and the untyped getter with a safe cast
     * below it. Missing arguments or a value of another type fall back to UnKnown, so callers of
     * newInstance that omit the page still get a usable value.
     */
    private val fromPage: FromPage by lazy {
        arguments?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelable(FROM_PAGE, FromPage::class.java)
            } else {
                @Suppress("DEPRECATION")
                it.getParcelable<Parcelable>(FROM_PAGE) as? FromPage
            }
        } ?: FromPage.UnKnown
    }

    override val edgeToEdgeType: EdgeToEdgeType = EdgeToEdgeType.HOST_CLIP_TOP_RESIZE_IME

    /**
     * Set in onCreateView and cleared in onDestroyView. Every UI write goes through `binding?` or
     * the `_binding`-based helper properties, so a callback that arrives after the view is gone
     * does nothing instead of touching stale views.
     */
    private var _binding: ResumeRecruitconditionViewBinding? = null

    /**
     * Kept so a new keystroke, or a tap on a related keyword, can cancel the prediction request
     * still running for older text.
     */
    private var predictJobCategoryJob: Job? = null
    /**
     * The recommendation counterpart of predictJobCategoryJob. The keyword watcher replaces it on
     * every non-empty change.
     */
    private var recommendKeyJob: Job? = null
    /**
     * Read only by setRecommendJobCategoryChipGroup, which turns at most five entries that are not
     * already selected into tappable chips.
     */
    internal val recommendJobCategories = mutableListOf<BaseOptionType>()
    /**
     * Ordered current choice of job categories, capped at five by the chip click guard.
     * updateJobCategoriesData mirrors it into duty (comma-joined numbers) and dutyN (comma-joined
     * nameA) in the same order.
     */
    private val selectedJobCategories: MutableList<BaseOptionType> = mutableListOf()
    /**
     * Working copy made with CopyData from the loaded conditions. Every picker writes into it, and
     * collectJobConditionsData returns this same object for sending. It stays null when the load
     * fails, and in that case no field listener is attached.
     */
    private var mJobConditionsData: JobConditionsData? = null
    private var educationData: EducationData? = null
    /**
     * Set when the user opens the category, salary or area picker, even if the picker is later
     * cancelled. sendFirebaseEvent sends one event for each flag that is true when the user saves.
     */
    private var isJobChange = false
    private var isSalaryChange = false
    private var isLocationChange = false
    /**
     * Option preselected in the start-date sheet. It is recomputed by setCurrentGotoWorkDayType
     * and falls back to the first option when still null as the sheet opens.
     */
    private var mCurrentGotoWorkDayType: BaseMenuType? = null

    /**
     * 外派意願 radio button 點擊
     */
    private val dispatchClickListener = View.OnClickListener { v: View ->
        when (v.id) {
            // Each button writes both the numeric dispatch value and its translated label, so
            // dispatch and dispatchN always change together. The listener is attached only in
            // recruitConditionViewSet, after the data exists.
            R.id.rb_agree -> {
                // 願意外派
                mJobConditionsData!!.setDispatch(16777216) //代表願意外派
                mJobConditionsData!!.setDispatchN(getTranslatedText(R.string.g_acceptDispatch))
            }

            R.id.rb_unagree -> {
                // 不願意外派
                mJobConditionsData!!.setDispatch(0) //代表不願意外派
                mJobConditionsData!!.setDispatchN(getTranslatedText(R.string.g_notDispatch))
            }
        }
    }

    /**
     * Lazy because it needs the activity for colours. It is first touched when
     * recruitConditionViewSet assigns it to rvRelatedKeyword. The second colour is given to the
     * adapter for the part of each suggestion that matches the typed keyword.
     */
    private val keywordAdapter: RelatedKeywordAdapter by lazy {
        RelatedKeywordAdapter(
            textColor = ContextCompat.getColor(getBaseActivity(), R.color.core_home_guide_job_condition_text_primary),
            inputKeywordTextColor = ContextCompat.getColor(getBaseActivity(), R.color.blue_color),
            itemClickListener = onRelatedKeywordItemClick()
        )
    }

    /**
     * Preselects every known trade whose number appears in the comma-separated trade field. This
     * fragment is the callback, and the type 3 branch of searchPosition is the one that writes
     * trade and tradeN back. Utils.canClickAgain drops rapid repeated taps.
     */
    private fun openTradeSheet() {
        if (Utils.canClickAgain()) {
            val selectedNos = mJobConditionsData!!.trade.toStringList()
            val tradeTypes = mTradesTypes.filter { trade ->
                selectedNos.contains(trade.no.toString())
            }
            searchTypeAndTrade(
                PreferenceHelper.getTradeList(),
                ArrayList(tradeTypes),
                this,
                3,
                5,
                true,
                true
            )
        }
    }

    /**
     * A tap is ignored once five categories are chosen. Otherwise the category is appended and
     * duty/dutyN are rewritten. The chip group is then rebuilt, so the tapped chip disappears and
     * the next unselected recommendation can take its place, and the counter and field text are
     * refreshed. Example: with four selected, one tap makes five, and later taps do nothing.
     */
    private fun createRecommendJobCategoryChip(data: BaseOptionType) = Chip(getBaseActivity()).apply {
        setChipBackgroundColorResource(R.color.core_resume_recruit_condition_chip_background)
        setTextColor(ContextCompat.getColor(getBaseActivity(), R.color.core_text_on_primary))
        text = data.nameA
        setOnClickListener {
            if (selectedJobCategories.size >= 5) return@setOnClickListener
            selectedJobCategories.add(data)
            updateJobCategoriesData()
            setRecommendJobCategoryChipGroup()
            setSelectedJobCategoryCountText()
            setSelectedJobCategoryViewText()
        }
    }

    /**
     * Replaces the whole selection with what the duty picker returns, then keeps duty/dutyN, the
     * counter and the field text in step with it.
     */
    private val jobDutySearchCallback =
        SearchCallback { _, selected ->
            selectedJobCategories.replaceAll(selected)
            updateJobCategoriesData()
            setSelectedJobCategoryCountText()
            setSelectedJobCategoryViewText()
        }

    /**
     * The duty list is requested for the current role, except that role 32 requests the list for
     * 16. The current selection is passed translated as the preselection, and results arrive in
     * jobDutySearchCallback rather than in searchPosition.
     */
    private fun openJobDutyBottomSheet() {
        if (Utils.canClickAgain()) {
            isJobChange = true
            searchTypeAndTrade(
                PreferenceHelper.getWorkTypeList(
                    if (mJobConditionsData!!.role == 32) 16 else mJobConditionsData!!.role
                ),
                ArrayList(selectedJobCategories).optionTranslate(),
                jobDutySearchCallback,
                1,
                5,
                false,
                true
            )
        }
    }

    /**
     * Both strings are joined in the same list order, so the n-th number in duty matches the n-th
     * name in dutyN. An empty selection writes two empty strings.
     */
    private fun updateJobCategoriesData() {
        mJobConditionsData?.apply {
            setDuty(selectedJobCategories.joinToString(",") { type -> type.no.toString() })

            setDutyN(selectedJobCategories.joinToString(",") { type -> type.nameA })
        }
    }

    /**
     * Example: three selected gives "3/5" with the "3" coloured by getCounterText.
     */
    private fun setSelectedJobCategoryCountText() = binding?.apply {
        val size = selectedJobCategories.size
        etJobCategory.setCounterText(getCounterText(size, 5))
    }

    /**
     * Also re-runs the required-field check, so the unfilled prompt appears or disappears as soon
     * as the categories change.
     */
    private fun setSelectedJobCategoryViewText() = binding?.apply {
        etJobCategory.text =
            selectedJobCategories.joinToString(",") { type -> type.nameA }
        isRequiredFieldsValid()
    }

    /**
     * Numbers of the chosen categories, used to keep selected items out of the recommendation
     * chips.
     */
    private val selectedJobCategoryIds: List<Int>
        get() = selectedJobCategories.map { it.no }

    /**
     * Preselects the job type whose number equals the stored role. On confirm, roles 2 and 4 open
     * a second sheet for work-type details. Every path then goes through the internship step, when
     * it applies, before finalizeJobType writes the result.
     */
    private fun openJobTypeBottomSheet() {
        // 目前已選的職類型態
        val typeArr = mJobTypes.filter { type ->
            mJobConditionsData?.role == type.no
        }
        // Copied into a fresh ArrayList, so later changes made by the sheet do not reach the
        // filtered list.
        val currentSelectedType: ArrayList<BaseMenuType> = ArrayList(typeArr)

        setCustomBottomViewSheet(
            getTranslatedText(R.string.g_jobCategoryType),
            {
                // 只會有一個被選中
                val type =
                    bottomSheetCheckBoxAdapter.des.firstOrNull() ?: return@setCustomBottomViewSheet
                // Only the first selected entry is used. With nothing selected, the confirm lambda
                // returns and the sheet stays open.
                val role = type.no
                val selectedTypeN = type.des ?: ""

                // For roles 2 and 4, jobType becomes getTotalNo of the chosen details and jobTypeN
                // their descriptions. Other roles finish with no jobType, which setTypeText stores
                // as 0 with a null name.
                if (role == 2 || role == 4) {
                    // 有工作型態細項要選擇
                    setWorkType(selectedTypeN, role) {
                        val jobType = getTotalNo(it)
                        val jobTypeN = getDesText(it)
                        openJobTypeBottomSheetRunInternshipFlow(jobTypeN) {
                            finalizeJobType(role, selectedTypeN, jobType, jobTypeN)
                        }
                    }
                } else {
                    openJobTypeBottomSheetRunInternshipFlow(selectedTypeN) {
                        finalizeJobType(role, selectedTypeN)
                    }
                }
            },
            mJobTypes,
            currentSelectedType,
            true
        )

        customBottomSheet.setCountArray(currentSelectedType.size)

        // When the sheet opens with a role already stored and isFirst is set, confirm is clicked
        // at once. The user then lands straight on the next step, such as the work-type details.
        if (currentSelectedType.isNotEmpty() && customBottomSheet.isFirst) customBottomSheet.checkButton.callOnClick()

        customBottomSheet.show()
    }

    /**
     * 可實習時先詢問實習意願，完成後執行 function
     *
     * @param subtitle 實習意願選單的副標題
     */
    private fun openJobTypeBottomSheetRunInternshipFlow(
        subtitle: String,
        function: () -> Unit,
    ) {
        // When checkInternship reports that internship does not apply to this education record,
        // the continuation runs at once with no extra sheet.
        val canActionInternship = checkInternship(educationData)
        if (!canActionInternship) {
            function()
            return
        }

        // Accepting opens the time-slot sheet and stores the chosen numbers and names in
        // practice/practiceN before continuing. Declining clears both fields to empty strings,
        // continues, and closes the sheet.
        setInternship(subtitle) { accepted: Boolean ->
            if (accepted) {
                // 意願要 --> 使用者可選時段
                setInternshipTime {
                    educationData?.setPractice(getDataNos(it))
                    educationData?.setPracticeN(getDataDes(it))
                    function()
                }
            } else {
                // 沒意願
                educationData?.setPractice("")
                educationData?.setPracticeN("")
                function()
                customBottomSheet.dismiss()
            }
        }
    }

    /**
     * Writes the role and its details through setTypeText, then closes the bottom sheet that the
     * whole job-type flow has been using.
     */
    private fun finalizeJobType(role: Int, selectedTypeN: String, jobType: Int? = null, jobTypeN: String? = null) {
        setTypeText(role, selectedTypeN, jobType, jobTypeN)
        customBottomSheet.dismiss()
    }

    /**
     * 開啟期望待遇選擇頁面
     */
    private fun openSalaryBottomSheet() {
        // Marked on opening, not on confirm, so a cancelled salary edit still counts as a change
        // for analytics.
        isSalaryChange = true

        // Salary types are rebuilt as menu items so the shared check-box sheet can show them. The
        // stored salaryType picks the preselected item.
        val arrList = mSalaryTypes.map {
            newBaseMenuType(it.no, it.des)
        }

        val currentSelectedType = arrList.filter { type ->
            type.no == this.mJobConditionsData?.salaryType
        }

        // Writes true under RESUME_SALARY_NEGOTIABLE in DataManager before the sheet is built.
        DataManager.getInstance(getBaseActivity()).setData(DataManagerKey.RESUME_SALARY_NEGOTIABLE, true)
        setCustomBottomViewSheet(
            getTranslatedText(R.string.g_salaryWish),
            {
                // An empty selection keeps the sheet open.
                if (bottomSheetCheckBoxAdapter.des.isNullOrEmpty()) return@setCustomBottomViewSheet

                val type = bottomSheetCheckBoxAdapter.des[0]
                val no = type.no
                val name = type.des ?: ""
                when (no) {
                    // Type 16 needs no amount: the sheet closes and salary0 is stored as 0.
                    16 -> {
                        // 面議
                        customBottomSheet.dismiss()
                        setSalary(no, name, 0)
                    }
                    else -> {
                        // The floor comes from the arrSalaryType entry whose number matches, or 0
                        // when there is none. An input of 0 covers both an empty field and
                        // non-numeric text. Example with a floor of 30000: 25000 shows the
                        // matching minimum message and keeps the sheet open, while 32000 closes it
                        // and saves 32000. For a type other than 1, 2, 4 or 8, an input below its
                        // floor shows no message and the sheet simply stays open.
                        val minSalary = getMinSalary(no)
                        showMinSalaryBottomSheet(
                            no,
                            name,
                            this.mJobConditionsData?.salary0 ?: 0
                        ) lambda@{ inputSalary: Int ->
                            if (inputSalary == 0) {
                                showSalaryDialog(getTranslatedText(R.string.resume_preferredSalary, name))
                                return@lambda
                            }

                            if (inputSalary < minSalary) {
                                val messageResId = when (no) {
                                    1 -> R.string.resume_monthlyWageMin
                                    2 -> R.string.resume_dailyWageMin
                                    4 -> R.string.resume_hourlyWageMin
                                    8 -> R.string.resume_annualWageMin
                                    else -> null
                                }

                                messageResId?.let { resId ->
                                    val message = getTranslatedText(resId, minSalary)
                                    showSalaryDialog(message)
                                }

                            } else {
                                customBottomSheet.dismiss()
                                setSalary(no, name, inputSalary)
                            }
                        }
                    }
                }
            },
            ArrayList(arrList).menuTranslate(),
            ArrayList(currentSelectedType),
            true
        )

        // 設定薪資提示
        val salaryTip = allSearchConditionTypeData.salaryTip?.takeIf { it.isNotEmpty() } ?: run {
            // Fallback tip built from the minimums at positions 2 and 1 of arrSalaryType, with 0
            // when a position is missing. monthlyMin fills the first two format arguments.
            val monthlyMin = allSearchConditionTypeData.arrSalaryType.getOrNull(2)?.min ?: 0
            // monthlyMin is read from index 2 and hourlyMin from index 1 of arrSalaryType, with 0
            // when either is missing.
            val hourlyMin = allSearchConditionTypeData.arrSalaryType.getOrNull(1)?.min ?: 0
            getTranslatedText(R.string.resume_salaryTips, monthlyMin, monthlyMin, hourlyMin)
        }

        // The tip is shown in the sheet, and the right text view is made visible for it.
        customBottomSheet.setSalaryTab(salaryTip)
        customBottomSheet.rightTextView.visibility = View.VISIBLE

        // 已選的薪資類型不為 0 時，直接進入下一步
        if (currentSelectedType.getOrNull(0)?.no != 0
            && customBottomSheet.isFirst
        ) {
            // With nothing preselected, getOrNull yields null, which also differs from 0, so the
            // click still fires. The confirm lambda then returns early because the selection is
            // empty.
            customBottomSheet.checkButton.callOnClick()
        }

        customBottomSheet.show()
    }

    /**
     * 取得薪資類型的最低薪資
     */
    private fun getMinSalary(salaryType: Int): Int =
        allSearchConditionTypeData.arrSalaryType?.firstOrNull { it.no == salaryType }?.min ?: 0

    /**
     * 構建最低薪資彈窗
     */
    private fun showMinSalaryBottomSheet(
        salaryType: Int,
        salaryName: String,
        savedSalary: Int,
        onConfirmButtonClick: (Int) -> Unit
    ) {
        // savedSalary here is the previously saved salary0 used as a prefill, not the floor checked
        // by the caller.
        with(customBottomSheet) {
            // Turns the shared sheet into a single-input page: hides its book view, switches the
            // right text to confirm, and lets its height wrap the content.
            book.visibility = View.GONE
            setRightTextViewConfirm()
            setWrapHeight()

            // The layout is created for this salary type, and a new one is built each time the
            // sheet is shown.
            val salaryLayout = BottomSheetSalaryLayoutNew(getBaseActivity(), salaryType).apply {
                setSalaryHint(getTranslatedText(R.string.resume_pleaseFillin))
            }

            addView(
                getTranslatedText(R.string.resume_minSalary),
                {
                    // Blank or non-numeric input is reported as 0, which the caller handles as a
                    // missing amount.
                    onConfirmButtonClick(salaryLayout.getSalary().toIntOrNull() ?: 0)
                },
                salaryName,
                salaryLayout,
                false
            )

            // 已有最低薪資時帶入
            if (savedSalary > 0) {
                // Prefills only a positive saved amount, so an empty or 0 value leaves the hint
                // visible.
                salaryLayout.setSalary(savedSalary.toFloat())
                salaryLayout.setSalaryText(savedSalary.toFloat())
            }
        }
    }

    /**
     * 設置薪資
     */
    private fun setSalary(
        selectedSalaryType: Int,
        selectedSalaryTypeN: String,
        minSalary: Int,
    ) = binding?.apply {
        // Always resets salary1 to 0, so only a lower bound is kept. The label uses the salaryType
        // just stored: 16 shows only the type name, 0 shows nothing, and any other type shows the
        // name followed by resume_above formatted with the amount, for example with 32000.
        mJobConditionsData?.apply {
            setSalaryType(selectedSalaryType)
            setSalary0(minSalary)
            setSalary1(0)

            etSalary.text = when (salaryType) {
                16 -> {
                    getTranslatedText(selectedSalaryTypeN)
                }

                0 -> {
                    ""
                }

                else -> {
                    (getTranslatedText(selectedSalaryTypeN) +
                            getTranslatedText(R.string.resume_above, minSalary))
                }
            }
        }
    }

    /**
     * 設置上班型態 & 工作型態
     */
    private fun setTypeText(
        selectedRole: Int,
        selectedRoleN: String?,
        selectedJobType: Int? = null,
        selectedJobTypeN: String? = null
    ) =
        binding?.apply {
            // When there is no data, or the role changes, the selected categories and duty fields
            // are cleared, because the category list depends on the role. Passing the stored role
            // again, as the initial display does, keeps them.
            if (mJobConditionsData == null ||
                mJobConditionsData!!.role != selectedRole
            ) {
                selectedJobCategories.clear()
                etJobCategory.text = ""
                mJobConditionsData?.setDuty("")
                mJobConditionsData?.setDutyN("")

                if (selectedRole != 2 && selectedRole != 4) {
                    mJobConditionsData?.setJobType(0)
                    mJobConditionsData?.setJobTypeN("")
                }
            }
            // From here the role, roleN and the job-type pair are always overwritten with the
            // arguments, and a null jobType is stored as 0.
            mJobConditionsData?.setRole(selectedRole)
            mJobConditionsData?.setRoleN(selectedRoleN)
            mJobConditionsData?.setJobType(selectedJobType ?: 0)
            mJobConditionsData?.setJobTypeN(selectedJobTypeN)

            // Shows roleN, then a bracketed comma list holding the translated jobTypeN and, when
            // internship applies and practiceN is set, the internship label plus practiceN.
            // Example: role "R" with job type names "A,B" and no practice gives "R (A,B)" after
            // translation. With neither part the brackets are left out.
            etJobType.text = with(StringBuilder()) {
                append(getTranslatedText(mJobConditionsData?.roleN))
                val list = mutableListOf<String>()
                mJobConditionsData?.jobTypeN?.takeIf { it.isNotEmpty() }?.let { it ->
                    list.add(ResumeHelper.getTranslatedOptionsText(it))
                }

                if (checkInternship(educationData)) {
                    educationData?.practiceN?.takeIf { it.isNotEmpty() }?.let {
                        list.add(
                            getTranslatedText(R.string.resume_internAccept)
                                .plus(",")
                                .plus(
                                    getTranslatedText(educationData?.practiceN)
                                )
                        )
                    }
                }
                if (list.isNotEmpty()) append(" (" + list.joinToString(",") + ")")
                toString()
            }
        }

    /**
     * Preselects the work times whose numbers appear in worktime. On confirm an empty choice is
     * stored as "0", the names go to worktimeN, and the given field shows their translation.
     */
    private fun openWorkTimeSheet(text: CustomEditText) {
        val arrList = mWorkTimeTypes
        val selectedNos = mJobConditionsData!!.worktime.toStringList()
        val workTimeTypes = arrList.filter { type ->
            selectedNos.contains(type.no.toString())
        }
        val currentSelectedType: ArrayList<BaseMenuType> = ArrayList(workTimeTypes)
        setCustomBottomSheet(arrList, currentSelectedType, false, 1)

        with(customBottomSheet) {
            rightTextView.visibility = View.VISIBLE
            setBottomSheetTitle(getTranslatedText(R.string.resume_workTime))
            checkButton.setOnClickListener {
                val list = bottomSheetCheckBoxAdapter.des

                with(mJobConditionsData!!) {
                    if (TextUtils.isEmpty(getDataNos(list))) {
                        setWorktime("0")
                    } else {
                        setWorktime(getDataNos(list))
                    }
                    setWorktimeN(getDataDes(list))
                    text.text = ResumeHelper.getTranslatedOptionsText(mJobConditionsData!!.worktimeN)
                }
                customBottomSheet.dismiss()
            }
        }
        customBottomSheet.show()
    }

    /**
     * Same flow as the work-time sheet, applied to vacation/vacationN. An empty choice is stored
     * as "0".
     */
    private fun openVacationSheet(text: CustomEditText) {
        val arrList = mVacationTypes
        val selectedNos = mJobConditionsData!!.vacation.toStringList()
        val vacationTypes = arrList.filter { type ->
            selectedNos.contains(type.no.toString())
        }
        val currentSelectedType: ArrayList<BaseMenuType> = ArrayList(vacationTypes)
        setCustomBottomSheet(arrList, currentSelectedType, false, 1)

        with(customBottomSheet) {
            rightTextView.visibility = View.VISIBLE
            setBottomSheetTitle(getTranslatedText(R.string.g_vacationSystem))
            checkButton.setOnClickListener {
                val list = bottomSheetCheckBoxAdapter.des
                with(mJobConditionsData!!) {
                    setVacation(getDataNos(list).ifEmpty { "0" })
                    setVacationN(getDataDes(list))
                    text.text =
                        ResumeHelper.getTranslatedOptionsText(mJobConditionsData!!.vacationN)
                }
                customBottomSheet.dismiss()
            }
        }
        customBottomSheet.show()
    }

    /**
     * 開啟應徵地區選擇頁
     */
    private fun openJobAreaPage() {
        // Marked on opening so a location edit is reported on save even if the area page is left
        // unchanged.
        isLocationChange = true

        // Splits the stored city list and drops trailing empty parts. Example: "1,2," becomes
        // ["1","2"], while ",," and an empty or null city give an empty array.
        val allCities: Array<String> =
            mJobConditionsData?.city.takeUnless { it.isNullOrEmpty() }?.split(",")?.let { list ->
                list.subList(0, list.indexOfLast { it.isNotEmpty() } + 1)
            }?.toTypedArray() ?: emptyArray()

        val areaSearchData = SearchData()
        val cityList = arrayListOf<BaseOptionType>()

        // Each entry is parsed with toInt, so city must hold only integer codes. Entries with no
        // matching option in mCityTypes are skipped.
        if (allCities.isNotEmpty() && allCities[0].isNotEmpty()) {
            allCities.forEach { item ->
                for (i in mCityTypes.indices) {
                    val cityOption: BaseOptionType = mCityTypes[i]
                    if (item.toInt() == cityOption.no) {
                        cityList.add(cityOption)
                        break
                    }
                }
            }
        }

        // The area list is set only when something matched. The search data is always stored under
        // RESUME_AREA before the area page opens.
        if (cityList.size > 0) areaSearchData.setAreaList(cityList)
        DataManager.getInstance(getBaseActivity()).setData(DataManagerKey.RESUME_AREA, areaSearchData)

        // The area page is limited to 10 choices and receives this fragment as its callback.
        gotoNextPage(
            SearchJobAreaFragment.newInstanceWithMaxCount(
                this,
                DataManagerKey.RESUME_AREA,
                10
            )!!,
            null,
            true
        )
    }

    /**
     * Parcelable so it can travel in the arguments bundle. Only ResumeMatchSource turns on the
     * screen-view and save logs, and its resumeCount is sent with the save log.
     */
    @Parcelize
    sealed class FromPage : Parcelable {
        @Parcelize
        data object UnKnown : FromPage()

        @Parcelize
        data object ResumeDetail : FromPage()

        @Parcelize
        data class ResumeMatchSource(val resumeCount: Int) : FromPage()
    }

    companion object {
        const val JOB_DESCRIPTION_MAX_LENGTH = 2000
        const val JOB_APPLY_KEYWORD_MAX_LENGTH = 50
        private const val FROM_PAGE = "from_page"
        private const val RESUME_GUID = "resume_guid"
        /**
         * Sentinel expiry date meaning no specific start date. setCurrentGotoWorkDayType compares
         * against it to tell a real chosen date from "not set".
         */
        private const val DEFAULT_EXPIRE_DATE = "1911/01/01"
        const val CONDITION_DATA = "condition_data"
        const val RESULT_HTTP_DATA = "result_http_data"
        const val UPDATE_DATA_SUCCESS = "update_data_success"

        /**
         * A null resumeGuid is stored as is. The resumeGuid getter then returns an empty string.
         */
        fun newInstance(resumeGuid: String?, fromPage: FromPage): RecruitConditionFragment {
            val fragment = RecruitConditionFragment()
            fragment.arguments = bundleOf(
                RESUME_GUID to resumeGuid,
                FROM_PAGE to fromPage
            )
            return fragment
        }
    }

    /**
     * Rebuilds the preselection from practice: trailing empty parts are dropped, each part is
     * parsed with toInt, and parts with no matching internship option are ignored. Confirm passes
     * a copy of the selection on when the adapter has one, then closes the sheet.
     */
    private fun setInternshipTime(onInternshipTimeSelected: (ArrayList<BaseMenuType>) -> Unit) {
        val recyclerView = RecyclerView(getBaseActivity())
        recyclerView.layoutManager = LinearLayoutManager(getBaseActivity())

        val selectedList = arrayListOf<BaseMenuType>()
        val currentTimes = educationData!!.practice.split(",").dropLastWhile { it.isEmpty() }
            .toTypedArray()
        if (currentTimes.isNotEmpty() && currentTimes[0].isNotEmpty()) {
            currentTimes.forEach { time ->
                val timeNumber = time.toInt()
                for (j in mInternShipTypes.indices) {
                    val internShipOption = mInternShipTypes[j]
                    if (timeNumber == internShipOption.no) {
                        selectedList.add(internShipOption)
                        break
                    }
                }
            }
        }

        // The false flag here, unlike the true one in setInternship, lets several time slots be
        // chosen.
        val adapter: BottomSheetCheckBoxAdapter =
            BottomSheetCheckBoxAdapter(getBaseActivity(), mInternShipTypes, selectedList, false, this)
        recyclerView.adapter = adapter
        customBottomSheet.setCountArray(selectedList.size)
        customBottomSheet.addView(
            getTranslatedText(R.string.resume_internSchedule),
            {
                if (adapter.des != null) {
                    onInternshipTimeSelected(ArrayList(adapter.des.orEmpty()))
                }
                customBottomSheet.dismiss()
            },
            getTranslatedText(R.string.resume_internAccept),
            recyclerView,
            true
        )
        customBottomSheet.checkButton.isSelected = true
    }

    /**
     * Offers two options, 0 for not accepting and 1 for accepting. Any non-empty practice other
     * than "0" preselects acceptance, anything else preselects refusal, and a null practice
     * preselects nothing. Confirm reports whether option 1 was chosen.
     */
    private fun setInternship(title: String, onInternshipIntentionSelected: (Boolean) -> Unit) {
        val noInternship = newBaseMenuType(
            0,
            getTranslatedText(R.string.resume_internNotAccept)
        )
        val acceptInternship =
            newBaseMenuType(1, getTranslatedText(R.string.resume_internAccept))

        val arrList: ArrayList<BaseMenuType> = arrayListOf(noInternship, acceptInternship)
        val recyclerView = RecyclerView(getBaseActivity())
        recyclerView.layoutManager = LinearLayoutManager(getBaseActivity())

        var selectedList = ArrayList<BaseMenuType>()
        if (educationData!!.practice != null) {
            selectedList = (if (educationData!!.practice.isNotEmpty() && educationData!!.practice != "0") {
                getDeslist(1, arrList)
            } else {
                getDeslist(0, arrList)
            })!!
        }

        val adapter: BottomSheetCheckBoxAdapter =
            BottomSheetCheckBoxAdapter(getBaseActivity(), arrList, selectedList, true, this)
        recyclerView.adapter = adapter
        customBottomSheet.setCountArray(selectedList.size)
        customBottomSheet.addView(
            getTranslatedText(R.string.resume_internWillingness),
            {
                adapter.des.firstOrNull()?.let {
                    onInternshipIntentionSelected(it.no == 1)
                }
            },
            title,
            recyclerView,
            false
        )

        // When acceptance is already stored and isFirst is set, confirm is clicked at once, which
        // jumps straight to the time-slot sheet.
        customBottomSheet.checkButton.isSelected = true
        // 之前已選擇接受實習時，直接叫出實習時段
        if (selectedList.size > 0 && selectedList[0].no == 1 && customBottomSheet.isFirst) {
            customBottomSheet.checkButton.callOnClick()
        }
    }

    /**
     * Option 0 resets to the default date with hireToOnboard 0. Option 1 opens a date picker whose
     * date becomes expire. Any other option stores its own number in hireToOnboard and resets
     * expire. Every path refreshes the field text and the preselected option before closing.
     */
    private fun openCanWorkDaySheet(binding: ResumeRecruitconditionViewBinding) {
        val selectedList = ArrayList<BaseMenuType>()
        if (mCurrentGotoWorkDayType == null) {
            mCurrentGotoWorkDayType = mGotoWorkDayTypes.firstOrNull()
        }
        selectedList.add(mCurrentGotoWorkDayType!!)
        setCustomBottomViewSheet(
            getTranslatedText(R.string.g_canStartWorkDate),
            {
                if (bottomSheetCheckBoxAdapter.des.isNullOrEmpty()) {
                    return@setCustomBottomViewSheet
                }
                when (val no = bottomSheetCheckBoxAdapter.des[0].no) {
                    0 -> {
                        mJobConditionsData?.setExpire(DEFAULT_EXPIRE_DATE)
                        mJobConditionsData?.setHireToOnboard(0)
                        binding.etCanWorkDay.text = canWorkDay(mJobConditionsData)
                        setCurrentGotoWorkDayType()
                        customBottomSheet.dismiss()
                    }

                    1 -> {
                        setDateBottomSheet(
                            getDatePicker(mJobConditionsData?.expire, 2)!!
                        ) { dateString ->
                            mJobConditionsData?.setExpire(dateString)
                            mJobConditionsData?.setHireToOnboard(0)
                            binding.etCanWorkDay.text = canWorkDay(mJobConditionsData)
                            setCurrentGotoWorkDayType()
                            customBottomSheet.dismiss()
                        }
                    }

                    else -> {
                        mJobConditionsData?.setExpire(DEFAULT_EXPIRE_DATE)
                        mJobConditionsData?.setHireToOnboard(no)
                        binding.etCanWorkDay.text = canWorkDay(mJobConditionsData)
                        setCurrentGotoWorkDayType()
                        customBottomSheet.dismiss()
                    }
                }
            },
            mGotoWorkDayTypes,
            selectedList,
            true
        )
        // No isFirst check here: when option 1 is current, the date picker opens every time the
        // sheet does.
        if (selectedList.getOrNull(0)?.no == 1) {
            // 目前為指定日期時，直接開啟日期選擇
            customBottomSheet.checkButton.callOnClick()
        }
        customBottomSheet.show()
    }

    /**
     * Adds the date picker as a page of the shared sheet. Confirm passes the picker's selected
     * date string to the callback, which writes it into expire.
     */
    private fun setDateBottomSheet(
        datePicker: CustomDatePicker,
        onDateSelected: (String) -> Unit
    ) = binding?.apply {
        customBottomSheet.addView(
            getTranslatedText(R.string.g_canStartWorkDate),
            {
                onDateSelected(datePicker.getSelectDate())
            },
            getTranslatedText(R.string.resume_specifiedDate),
            datePicker,
            true
        )
        customBottomSheet.checkButton.isSelected = true
        customBottomSheet.rightTextView.visibility = View.INVISIBLE
        customBottomSheet.show()
    }

    /**
     * 相關關鍵字點擊
     */
    private fun onRelatedKeywordItemClick() = object : RelatedKeywordAdapter.OnItemClickListener {
        // The watcher is detached while the chosen keyword is written, so setText does not start a
        // new recommend request. Requests still pending for the typed text are cancelled, and
        // prediction is then called once, explicitly.
        override fun onItemClick(keyword: String) {
            // Cancelling both jobs first keeps responses for the partly typed text from reaching
            // the views after the chosen keyword is in place.
            binding?.apply {
                recommendKeyJob?.cancel()
                predictJobCategoryJob?.cancel()
                Utils.hideKeyboard(getBaseActivity())
                etJobApplyKeyword.clearFocus()
                cvRelatedKeyword.visibility = View.GONE
                removeApplyKeywordTextWatcher()
                etJobApplyKeyword.editText.setText(keyword)
                etJobApplyKeyword.editText.setSelection(keyword.length)
                setApplyKeywordTextWatcher()
                callApiPredictJobCategory(keyword)
            }
        }
    }

    /**
     * Must wrap any programmatic setText on the keyword field, as it does in
     * replaceJobConditionWithSearchCondition and the related-keyword click. Otherwise the new text
     * would start recommendation and prediction requests.
     */
    fun removeApplyKeywordTextWatcher() {
        etJobApplyKeyword?.doAfterTextChanged = null
    }

    /**
     * Every change cancels both keyword jobs. Non-empty text starts one new request of each kind,
     * and empty text hides the suggestion card and the recommended-category group.
     */
    private fun setApplyKeywordTextWatcher() = binding?.apply {
        etJobApplyKeyword.doAfterTextChanged = { text ->
            recommendKeyJob?.cancel()
            predictJobCategoryJob?.cancel()
            if (text.isNotEmpty()) {
                callApiRecommendKey(text)
                callApiPredictJobCategory(text)
            } else {
                cvRelatedKeyword.visibility = View.GONE
                recommendJobCategoryGroup.visibility = View.GONE
            }
        }
    }

    /**
     * 更新文字數量。
     *
     * @param current 現在字數
     * @param maxLength 最大字數
     * @return 文字數量
     */
    fun getCounterText(current: Int, maxLength: Int): SpannableString {
        // Only the current count is coloured. Example: current 12 and max 50 give "12/50", with
        // the span covering characters 0 to 2.
        val spannableString = SpannableString("$current/$maxLength")
        val color = ContextCompat.getColor(getBaseActivity(), R.color.core_text_on_primary)
        val colorSpan = ForegroundColorSpan(color)
        // The span length is the number of digits in current, so counts of 10 or more are coloured
        // in full.
        val spanEnd = current.toString().length
        spannableString.setSpan(colorSpan, 0, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannableString
    }

    /**
     * The screen-view log is sent only for the match-source entry page. Labels are set first, then
     * the load starts, and the keyboard listener re-checks required fields.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (fromPage is FromPage.ResumeMatchSource) {
            callApiCatchLog(
                CatchLogEvent.SCREEN_VIEW,
                R.string.event_job_resumedetailcondition_screen_view,
            )
        }
        translatedTextOnView()
        callApiEducationAndCondition()
        setKeyboardListener()
    }

    private fun translatedTextOnView() = binding?.apply {
        title.text = getTranslatedText(R.string.resume_deliverConditions)
        save.text = getTranslatedText(R.string.resume_save)
        tvNeedwrite.text = getTranslatedText(R.string.resume_requiredItems)
        tvChosewrite.text = getTranslatedText(R.string.resume_optionalItems)
        titleWishOfDispatch.text = getTranslatedText(R.string.resume_willingnessToDispatch)
        rbAgree.text = getTranslatedText(R.string.g_acceptDispatch)
        rbUnagree.text = getTranslatedText(R.string.g_notDispatch)
        saveButton.text = getTranslatedText(R.string.resume_save)
        tvRecommendJobCategory.text =
            getTranslatedText(R.string.firstSelectJobConditions_pleaseSelectSuggestedCategory)
        // Shows a count of 0 until the first debounced count request returns.
        setJobCountTextView(0)
    }

    /**
     * 取得學歷與應徵條件資料
     */
    private fun callApiEducationAndCondition() {
        // Starts both loads concurrently and waits for both before hiding the progress view.
        // Education is applied first, because the later view setup builds the job-type text from
        // educationData. A non-200 conditions result leaves the form without listeners.
        showProgressView()
        lifecycleScope.launch {
            val jobConditionsDeferred = async { callApiGetResumeJobConditionsData() }
            val educationDeferred = async { callApiGetResumeEducationData() }
            val jobConditionsResult = jobConditionsDeferred.await()
            val educationResult = educationDeferred.await()
            dismissProgressView()

            onResult(educationResult)
            if (educationResult.rtnCode == 200) {
                educationData = educationResult.rtnData as EducationData
            }

            onResult(jobConditionsResult)
            if (jobConditionsResult.rtnCode == 200) {
                mJobConditionsData =
                    CopyData.getInstance().copyConditionsData(jobConditionsResult.rtnData as JobConditionsData)
                // The first count comes from the loaded conditions. The value-update listener then
                // asks again after each change, and debounceGetTotalSearchCount folds quick
                // successive updates into one request.
                debounceGetTotalSearchCount(
                    SearchHelper.convertToSearchData(getBaseActivity(), mJobConditionsData!!, -1)
                )
                mJobConditionsData?.setOnValueUpdated {
                    Log.d(TAG, "JobConditionsData.$it 更新了...")
                    debounceGetTotalSearchCount(
                        SearchHelper.convertToSearchData(getBaseActivity(), mJobConditionsData!!, -1)
                    )
                }
                if (mJobConditionsData != null) {
                    selectedJobCategories.clear()
                    // Rebuilds the selection by filtering mDutyTypes, so its order follows
                    // mDutyTypes, not the order inside the duty string. Codes with no matching
                    // type are dropped.
                    selectedJobCategories.addAll(
                        mDutyTypes.filter { type ->
                            mJobConditionsData?.duty?.toStringList()
                                ?.contains(type.no.toString()) == true
                        })
                    recruitConditionViewSet()
                    isRequiredFieldsValid()

                    // 有待同步的搜尋條件時，詢問是否取代
                    SearchAndJobConditionSyncDataHolder.INSTANCE.searchData?.let {
                        showSearchAndJobConditionMismatchMessage()
                    }
                }
            }
        }

    }

    /**
     * Wraps the callback API so it can be awaited inside async. The coroutine resumes with
     * whatever result the callback delivers, success or not.
     */
    private suspend fun callApiGetResumeEducationData(): ResultHttpData =
        suspendCancellableCoroutine { continuation ->
            ApiManager.getInstance().getResumeEducationData(20067, resumeGuid, userData, true) { result ->
                continuation.resume(result)
            }
        }

    /**
     * Same bridge as the education load. The calling coroutine checks rtnCode before it uses
     * rtnData.
     */
    private suspend fun callApiGetResumeJobConditionsData(): ResultHttpData =
        suspendCancellableCoroutine { continuation ->
            ApiManager.getInstance().getResumeJobConditionsData(20069, resumeGuid, userData, true) { result ->
                continuation.resume(result)
            }
        }

    /**
     * Rebuilt from scratch each time. Example: seven recommendations with two of them selected
     * leave five candidates, and all five are shown. When none remain, the whole group is hidden
     * and no chips are added.
     */
    fun setRecommendJobCategoryChipGroup() {
        recommendJobCategoryChipGroup?.removeAllViews()
        val chips = recommendJobCategories.filter { !selectedJobCategoryIds.contains(it.no) }
            .take(5)
            .map {
                createRecommendJobCategoryChip(it)
            }
        if (chips.isEmpty()) {
            recommendJobCategoryGroup?.visibility = View.GONE
            return
        } else {
            recommendJobCategoryGroup?.visibility = View.VISIBLE
        }
        chips.forEach {
            recommendJobCategoryChipGroup?.addView(it)
        }
    }

    /**
     * 顯示相關關鍵字
     */
    fun setRelatedKeywordView(keywordDataArrayList: List<KeywordData>, keyword: String) = binding?.apply {
        // The card is shown only when there are suggestions. Each suggestion is paired with the
        // typed keyword for the adapter.
        cvRelatedKeyword.isVisible = keywordDataArrayList.isNotEmpty()
        keywordAdapter.submitList(keywordDataArrayList.map { RelatedKeywordViewData(it.keyword, keyword) })
    }

    private fun callApiPredictJobCategory(keyword: String) {
        // An empty keyword makes no request and leaves predictJobCategoryJob as it was.
        if (keyword.isEmpty()) return
        predictJobCategoryJob = lifecycleScope.launch {
            callApiPredictJobCategoryInternal(keyword, this@RecruitConditionFragment)
        }
    }

    /**
     * No empty check here. The keyword watcher calls this only with non-empty text.
     */
    private fun callApiRecommendKey(keyWord: String) {
        recommendKeyJob = lifecycleScope.launch {
            callApiRecommendKeyInternal(keyWord, this@RecruitConditionFragment)
        }
    }

    /**
     * 鍵盤收起時檢查必填欄位
     */
    private fun setKeyboardListener() {
        SoftKeyBoardListener.setListener(
            getBaseActivity(),
            object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
                override fun keyBoardShow(height: Int) {
                }
                override fun keyBoardHide(height: Int) {
                    // Re-validating when the keyboard hides updates the unfilled prompt for the
                    // keyword field after typing. Typing alone does not trigger it.
                    isRequiredFieldsValid()
                }
            }
        )
    }

    /**
     * 初始化條件相關選項
     */
    private fun recruitConditionViewSet() = binding?.apply {
        titleBack.setOnClickListener { gotoBack() }
        // The save log is sent before validation, so it also records taps that fail the
        // required-field check. Data is sent only when all four required fields pass.
        saveButton.setOnClickListener {
            if (fromPage is FromPage.ResumeMatchSource) {
                callApiCatchLog(
                    itemName = R.string.event_job_resumedetailcondition_save,
                    otd = JSONObject().apply {
                        put("resumeGUID", resumeGuid)
                        put("resumeCount", (fromPage as FromPage.ResumeMatchSource).resumeCount)
                    }.toString()
                )
            }
            if (isRequiredFieldsValid()) {
                callApiSendJobConditionAndEducation()
            }
        }

        // 職類型態
        etJobType.apply {
            title = getTranslatedText(R.string.g_jobCategoryType)
            hint = getTranslatedText(R.string.g_pleaseSelect)
            // A blank value fails. Validation runs through isRequiredFieldsValid.
            setValidationRules(listOf(ErrorRule({ it.isBlank() }, getTranslatedText(R.string.resume_selectJobType))))
            setOnClickListener {
                openJobTypeBottomSheet()
            }
        }

        // 立即能上班
        doJobNowTitle.text = getTranslatedText(R.string.resume_canYouDoJobNow)
        doJobNowYes.text = getTranslatedText(R.string.resume_acceptable)
        doJobNowNo.text = getTranslatedText(R.string.resume_notAccepted)
        // The listener is attached before the initial check below. Checking "No" therefore also
        // writes fastOnJob = 0, so any stored value other than 1 becomes 0.
        doJobNowRadioGroup.setOnCheckedChangeListener { _, checkedId ->
            if (checkedId == doJobNowYes.id) { // can
                mJobConditionsData?.fastOnJob = 1
            } else if (checkedId == doJobNowNo.id) { // cannot
                mJobConditionsData?.fastOnJob = 0
            }
        }
        if (mJobConditionsData?.fastOnJob == 1) {
            doJobNowYes.isChecked = true
        } else {
            doJobNowNo.isChecked = true
        }

        // 應徵職類
        etJobCategory.apply {
            title = getTranslatedText(R.string.resume_applyJobCategory)
            hint = getTranslatedText(R.string.g_pleaseSelect)
            setShowCounter(true)
            setValidationRules(listOf(ErrorRule({ it.isBlank() }, getTranslatedText(R.string.resume_selectJobCategory))))
            setOnClickListener {
                openJobDutyBottomSheet()
            }
        }

        // 希望待遇
        etSalary.apply {
            title = getTranslatedText(R.string.g_salaryWish)
            hint = getTranslatedText(R.string.g_pleaseSelect)
            setOnClickListener {
                openSalaryBottomSheet()
            }
        }

        // 應徵地區
        etJobArea.apply {
            title = getTranslatedText(R.string.g_workPlace)
            hint = getTranslatedText(R.string.g_pleaseSelect)
            setValidationRules(listOf(ErrorRule({ it.isBlank() }, getTranslatedText(R.string.resume_selectLocation))))
            setOnClickListener {
                openJobAreaPage()
            }
        }

        // 外派意願
        rbAgree.setOnClickListener(dispatchClickListener)
        rbUnagree.setOnClickListener(dispatchClickListener)

        // 請輸入應徵關鍵字，至少輸入1個字
        etJobApplyKeyword.apply {
            title = getTranslatedText(R.string.g_applyJobName)
            hint = getTranslatedText(R.string.resume_jobTitleSuggestion)
            // The counter for this field uses the same coloured formatter as the description, with
            // a maximum of 50.
            maxLength = JOB_APPLY_KEYWORD_MAX_LENGTH
            setShowCounter(true)
            setCounterFormatter { _, current, max ->
                getCounterText(current, max)
            }
            setValidationRules(
                listOf(
                    ErrorRule(
                        { it.isBlank() },
                        getTranslatedText(R.string.resume_pleaseEnterJobApplicationKeywords)
                    )
                )
            )
        }
        rvRelatedKeyword.layoutManager = LinearLayoutManager(getBaseActivity())
        rvRelatedKeyword.adapter = keywordAdapter
        // The loaded keyword is set before the watcher is attached, so opening the screen starts
        // no recommendation or prediction request.
        etJobApplyKeyword.editText.setText(mJobConditionsData?.position0)
        setApplyKeywordTextWatcher()

        // 請詳細說明工作內容
        etJobDescription.apply {
            title = getTranslatedText(R.string.resume_applyNote)
            hint = getTranslatedText(R.string.resume_pleaseSpecifyJobContent)
            maxLength = JOB_DESCRIPTION_MAX_LENGTH
            setShowCounter(true)
            setCounterFormatter { _, current, max ->
                getCounterText(current, max)
            }
        }

        // 工業種類
        etIndustryKind.apply {
            title = getTranslatedText(R.string.g_industryType)
            hint = getTranslatedText(R.string.resume_noLimitAnyIndustry)
            setOnClickListener {
                openTradeSheet()
            }
        }

        // 希望上班時段
        etWorkTime.apply {
            title = getTranslatedText(R.string.resume_workTime)
            hint = getTranslatedText(R.string.g_pleaseSelect)
            setOnClickListener {
                openWorkTimeSheet(etWorkTime)
            }
        }

        // 休假制度
        etVacation.apply {
            title = getTranslatedText(R.string.g_vacationSystem)
            hint = getTranslatedText(R.string.g_pleaseSelect)
            setOnClickListener {
                openVacationSheet(etVacation)
            }
        }

        // 立即可上班日
        etCanWorkDay.title = getTranslatedText(R.string.g_canStartWorkDate)
        etCanWorkDay.setOnClickListener {
            openCanWorkDaySheet(this@apply)
        }
        // Fills the fields only after every listener above is attached.
        getConditionsDataSuccessAndShow()
    }

    /**
     * Shows the loaded values in the fields. setTypeText receives the stored role, so its clearing
     * branch is skipped and the loaded categories survive. setSalary rewrites salary0 with the
     * stored value and sets salary1 to 0. Setting isChecked on the dispatch buttons fires no
     * OnClickListener, so the dispatch data is left as loaded.
     */
    @SuppressLint("SetTextI18n")
    private fun getConditionsDataSuccessAndShow() = binding?.apply {
        // 上班型態 & 工作型態
        setTypeText(
            mJobConditionsData?.role ?: 0,
            mJobConditionsData?.roleN ?: "",
            mJobConditionsData?.jobType ?: 0,
            mJobConditionsData?.jobTypeN ?: ""
        )

        // 設定薪資
        setSalary(mJobConditionsData?.salaryType ?: 0, mJobConditionsData?.salaryTypeN ?: "", mJobConditionsData?.salary0 ?: 0)

        // 外派意願
        if (mJobConditionsData!!.dispatch == 0) {
            // Any dispatch value other than 0 checks the agree button.
            rbUnagree.isChecked = true //代表不願意外派
        } else {
            rbAgree.isChecked = true //代表願意外派
        }

        // 設定工作時段
        etWorkTime.text = ResumeHelper.getTranslatedOptionsText(mJobConditionsData!!.worktimeN)
        // 設定應徵職類
        setSelectedJobCategoryCountText()
        etJobCategory.text =
            getChangeCommaText(ResumeHelper.getTranslatedOptionsText(mJobConditionsData!!.dutyN))

        // 設定休假制度
        etVacation.text = ResumeHelper.getTranslatedOptionsText(mJobConditionsData!!.vacationN)

        // 設定工業種類
        etIndustryKind.text = ResumeHelper.getTranslatedOptionsText(mJobConditionsData!!.tradeN)

        // 設定應徵地區
        etJobArea.text = ResumeHelper.getTranslatedCityName(mJobConditionsData!!.city)

        // 立即可上班日
        etCanWorkDay.text = canWorkDay(mJobConditionsData)

        // 立即可上班日選單
        setCurrentGotoWorkDayType()

        // 工作內容補充
        etJobDescription.text = mJobConditionsData?.position0_des ?: ""
    }

    /**
     * 以搜尋條件取代應徵條件
     */
    private fun replaceJobConditionWithSearchCondition() {
        // Nothing happens without pending search data. Type 23 leaves the role alone. Type 6 maps
        // to job type 2 with every subtype numbered 32 or less, where jobType is the sum of those
        // numbers: subtypes 1, 2 and 4 give 7. Any other type becomes the role with the same
        // number, if such a role exists.
        val searchData = SearchAndJobConditionSyncDataHolder.INSTANCE.searchData ?: return
        if (searchData.type != 23) {
            if (searchData.type == 6) {
                mJobTypes.firstOrNull { it.no == 2 }?.let {
                    mJobConditionsData?.setRole(it.no)
                    mJobConditionsData?.setRoleN(it.des)
                    mJobConditionsData?.setJobType(
                        mArrWorkType.filter { type -> type.no <= 32 }.sumOf { type -> type.no }
                    )
                    mJobConditionsData?.setJobTypeN(mArrWorkType.filter { type -> type.no <= 32 }
                        .map { type -> type.des }.joinToString(","))
                }
            } else {
                mJobTypes.firstOrNull { it.no == searchData.type }?.let {
                    mJobConditionsData?.setRole(it.no)
                    mJobConditionsData?.setRoleN(it.des)
                }
            }
            setTypeText(
                mJobConditionsData?.role ?: 0,
                mJobConditionsData?.roleN,
                mJobConditionsData?.jobType,
                mJobConditionsData?.jobTypeN
            )
        }

        // A new keyword is written with the watcher detached, and it clears the old categories,
        // since they belonged to the old keyword.
        if (searchData.keyword.isNotEmpty()) {
            removeApplyKeywordTextWatcher()
            etJobApplyKeyword?.editText?.setText(searchData.keyword)
            setApplyKeywordTextWatcher()
            selectedJobCategories.clear()
        }
        // Categories from the search replace the old ones, keeping only the first five to match
        // the picker's limit.
        if (searchData.dutyList.isNotEmpty()) {
            selectedJobCategories.replaceAll(searchData.dutyList.take(5))
        }

        // With no categories left, they are predicted from the search keyword. An empty keyword
        // makes no request.
        if (selectedJobCategories.isEmpty()) {
            callApiPredictJobCategory(searchData.keyword)
        }

        updateJobCategoriesData()
        setSelectedJobCategoryCountText()
        setSelectedJobCategoryViewText()

        // Areas overwrite city with comma-joined numbers and cityN with "nameB nameA" pairs. The
        // field then shows the translated city names.
        if (searchData.areaList.isNotEmpty()) {
            mJobConditionsData?.setCity(searchData.areaList.joinToString(",") { it.no.toString() })

            mJobConditionsData?.setCityN(searchData.areaList.joinToString(",") {
                "${it.nameB} ${it.nameA}"
            })

            binding?.etJobArea?.text =
                ResumeHelper.getTranslatedCityName(mJobConditionsData?.city)
        }
    }

    /**
     * Offers to replace the loaded conditions with pending search conditions. Confirm performs the
     * replacement, and dismiss clears the holder's pending search data.
     */
    private fun showSearchAndJobConditionMismatchMessage() {
        PromptMessageDialog.newInstanceWithDefaultStyle(
            getBaseActivity(),
            getTranslatedText(R.string.g_tips),
            getTranslatedText(R.string.resume_searchAndJobConditionMismatchMessage),
            getTranslatedText(R.string.resume_searchAndJobConditionMismatchActionLater),
            getTranslatedText(R.string.resume_searchAndJobConditionMismatchActionReplace),
            false
        ).setCallback(object : PromptMessageDialog.PromptMessageCallback {
            override fun onConfirm() = replaceJobConditionWithSearchCondition()

            override fun onDismiss() {
                SearchAndJobConditionSyncDataHolder.INSTANCE.searchData = null
            }
        }).show(childFragmentManager)
    }

    private fun showSalaryDialog(message: String) {
        showCustomDialog(getTranslatedText(R.string.g_remind), message, null)
    }

    /**
     * The value listener is detached and the debounce job cancelled, so updates after the view is
     * gone send no count requests and write nothing to a dead binding.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        parentFragmentManager.clearFragmentResult(UPDATE_DATA_SUCCESS)
        mJobConditionsData?.setOnValueUpdated(null)
        searchDebounceJob?.cancel()
        searchDebounceJob = null
        _binding = null
    }

    private var searchDebounceJob: Job? = null

    /**
     * Each call cancels the previous job and waits 100 ms first. Three updates 50 ms apart
     * therefore produce one request, for the last data. The isAdded check skips the request once
     * the fragment is detached.
     */
    private fun debounceGetTotalSearchCount(searchData: SearchData) {
        searchDebounceJob?.cancel()
        searchDebounceJob = lifecycleScope.launch {
            try {
                delay(100)
                if (isAdded) {
                    SearchHelper.getJobSearchTotalCount(searchData) { totalCount ->
                        Log.d(TAG, "取得職缺數量 Total:${totalCount}")
                        setJobCountTextView(totalCount)
                    }
                }
            } catch (e: Throwable) {
                // On the JVM, kotlinx.coroutines' CancellationException is this same class. A
                // cancelled delay is therefore dropped silently, while any other error is logged
                // and recorded in Crashlytics.
                if (e is CancellationException) return@launch
                val errorMessage = "debounceGetTotalSearchCount 記錄錯誤\n" + e.message + "\n" + e.cause
                val exception = Exception(errorMessage)
                Log.d(TAG, errorMessage)
                FirebaseCrashlytics.getInstance().recordException(exception)
            }
        }
    }

    /**
     * 符合職缺數量
     */
    private fun setJobCountTextView(jobCount: Int) {
        // Formats as the translated label, a full-width colon and the count with thousands
        // separators, for example 1234 shown as 1,234.
        binding?.jobCount?.text = String.format(
            Locale.getDefault(),
            "%s：%s",
            getTranslatedText(R.string.resume_matchingJobOpenings),
            Utils.formatWithThousandsSeparator(jobCount)
        )
    }

    private fun sendFirebaseEvent() {
        if (isJobChange) {
            FirebaseAnalyticsManager.sendEvent(getString(R.string.event_my_resume_modify_job), CatchLogEvent.CLICK)
        }
        if (isSalaryChange) {
            FirebaseAnalyticsManager.sendEvent(getString(R.string.event_my_resume_modify_salary), CatchLogEvent.CLICK)
        }
        if (isLocationChange) {
            FirebaseAnalyticsManager.sendEvent(getString(R.string.event_my_resume_modify_location), CatchLogEvent.CLICK)
        }
    }

    /**
     * Copies the keyword and description into the data, stores it under RESUME_RSTEP_3 and sends
     * it. Education is sent right after with no callback, so its outcome never affects the dialog
     * or navigation.
     */
    private fun callApiSendJobConditionAndEducation() {
        val conditionsData = collectJobConditionsData()
        showProgressView()
        sendFirebaseEvent()
        getDataManager().setData(DataManagerKey.RESUME_RSTEP_3, conditionsData)
        ApiManager.getInstance().sendResumeJobConditionsData(20070, conditionsData, resumeGuid, userData) { result ->
            dismissProgressView()
            onResult(result)
            val statusResult = result.rtnData as? ResumeStatusResult

            // A result whose status is set and false shows the server message and keeps the user
            // on the page.
            if (statusResult?.status != null && statusResult.isStatus == false) {
                showCustomDialog(
                    getTranslatedText(R.string.g_systemMessage),
                    statusResult.message,
                    null
                )
            } else if (statusResult?.resumeStep != null) {
                // With a resumeStep present, the serialized result and the conditions as JSON are
                // posted under UPDATE_DATA_SUCCESS before the page closes. When neither branch
                // matches, the user stays on the page after onResult.
                val bundle = Bundle()
                bundle.putSerializable(RESULT_HTTP_DATA, result)
                bundle.putString(CONDITION_DATA, Gson().toJson(conditionsData))
                parentFragmentManager.setFragmentResult(UPDATE_DATA_SUCCESS, bundle)
                PreferenceHelper.setSelectedResumeGuid(resumeGuid)
                HomeFragment.isRefreshResumePage = true
                gotoBack()
            }
        }
        ApiManager.getInstance().sendResumeEducationData(20068, educationData, resumeGuid, userData, null)
    }

    /**
     * 收集最後送出資料
     */
    private fun collectJobConditionsData(): JobConditionsData? {
        // These two free-text fields are read only at send time. The pickers write every other
        // field as the user goes.
        mJobConditionsData?.setPosition0(etJobApplyKeyword?.editText?.text.toString())
        mJobConditionsData?.setPosition0_des(binding?.etJobDescription?.text.toString())
        return mJobConditionsData
    }

    /**
     * 確認以下必填資料有沒有填
     */
    private fun isRequiredFieldsValid(): Boolean = binding?.run {
        // All four checks run before the result is combined, so every unfilled field is listed,
        // not just the first. Without a binding the function returns false.
        val isJobTypeValid = etJobType.isValid()
        val isJobApplyKeywordValid = etJobApplyKeyword.isValid()
        val isJobCategoryValid = etJobCategory.isValid()
        val isWorkPlaceValid = etJobArea.isValid()

        val unfilledTitle = mutableListOf<String>()

        if (!isJobTypeValid) {
            unfilledTitle.add(getTranslatedText(R.string.g_jobCategoryType))
        }
        if (!isJobApplyKeywordValid) {
            unfilledTitle.add(getTranslatedText(R.string.resume_jobApplicationKeywords))
        }
        if (!isJobCategoryValid) {
            unfilledTitle.add(getTranslatedText(R.string.resume_applyJobCategory))
        }
        if (!isWorkPlaceValid) {
            unfilledTitle.add(getTranslatedText(R.string.g_workPlace))
        }
        // Example: job type and area empty give the prompt "please fill" followed by both titles
        // joined by "、" and ending in "。".
        setUnfilledPrompt(unfilledTitle)
        isJobTypeValid && isJobApplyKeywordValid && isJobCategoryValid && isWorkPlaceValid
    } ?: false

    /**
     * Reads _binding directly, so these helpers return null once the view is destroyed.
     */
    private val recommendJobCategoryGroup: Group?
        get() = _binding?.recommendJobCategoryGroup

    private val recommendJobCategoryChipGroup: ChipGroup?
        get() = _binding?.cgRecommendJobCategory

    private fun setUnfilledPrompt(errorTitleList: List<String>) {
        if (errorTitleList.isNotEmpty()) {
            binding?.tvUnfilledPrompt?.visibility = View.VISIBLE
            binding?.tvUnfilledPrompt?.text = errorTitleList.joinToString(
                separator = "、",
                prefix = getTranslatedText(R.string.resume_pleaseFill) + " ",
                postfix = "。"
            )
        } else {
            binding?.tvUnfilledPrompt?.visibility = View.GONE
            binding?.tvUnfilledPrompt?.text = ""
        }
    }

    /**
     * An empty string when the argument is missing or null.
     */
    private val resumeGuid: String
        get() = arguments?.getString(RESUME_GUID) ?: ""

    private val etJobApplyKeyword: CustomEditText?
        get() = _binding?.etJobApplyKeyword

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = ResumeRecruitconditionViewBinding.inflate(layoutInflater)
        return binding?.root
    }

    // This property is only valid between onCreateView and onDestroyView.
    private val binding get() = _binding

    /**
     * Type 1 writes duty/dutyN, type 2 writes city/cityN and re-validates because the area is
     * required, and type 3 writes trade/tradeN. Example for type 3: options 3 "A" and 7 "B" give
     * "3,7" and "A,B".
     */
    override fun searchPosition(type: Int, selectedOptions: ArrayList<BaseOptionType>) {
        if (type == 1) {
            val id: StringBuilder = StringBuilder()
            // 名字
            val name: StringBuilder = StringBuilder()
            for (i in selectedOptions.indices) {
                id.append(selectedOptions[i].no)
                name.append(selectedOptions[i].name)
                if (i < selectedOptions.size - 1) {
                    id.append(",")
                    name.append(",")
                }
            }
            mJobConditionsData!!.setDuty(id.toString())
            // 設定顯示的文字
            mJobConditionsData!!.setDutyN(name.toString())
            binding?.etJobCategory?.text =
                getChangeCommaText(ResumeHelper.getTranslatedOptionsText(mJobConditionsData!!.dutyN))
        } else if (type == 2) {
            // 碼
            val id: StringBuilder = StringBuilder()
            // 名字
            val name: StringBuilder = StringBuilder(getHasNameBText(selectedOptions))
            // City names come from getHasNameBText, and only the codes are joined here.
            for (i in selectedOptions.indices) {
                id.append(selectedOptions[i].no)
                if (i < selectedOptions.size - 1) {
                    id.append(",")
                }
            }
            mJobConditionsData!!.setCity(id.toString())
            // 設定顯示的文字
            mJobConditionsData!!.setCityN(name.toString())
            binding?.etJobArea?.text =
                ResumeHelper.getTranslatedCityName(mJobConditionsData!!.city)
            isRequiredFieldsValid()
        } else if (type == 3) {
            // 碼
            val id: StringBuilder = StringBuilder()
            // 名字
            val name: StringBuilder = StringBuilder()
            for (i in selectedOptions.indices) {
                id.append(selectedOptions[i].no)
                name.append(selectedOptions[i].name)
                if (i < selectedOptions.size - 1) {
                    id.append(",")
                    name.append(",")
                }
            }
            mJobConditionsData!!.setTrade(id.toString())
            mJobConditionsData!!.setTradeN(name.toString())
            binding?.etIndustryKind?.text =
                ResumeHelper.getTranslatedOptionsText(mJobConditionsData!!.tradeN)
        }
    }

    /**
     * Builds the sheet from an "All" entry numbered 0 plus the subtypes for the role: 32 or less
     * for role 2, above 32 for role 4. A stored subtype is preselected when its number ANDed with
     * jobType is non-zero. Example: jobType 5 with subtypes 1, 2 and 4 preselects 1 and 4.
     */
    private fun setWorkType(title: String, selectedRole: Int, onJobTypeSelected: (ArrayList<BaseMenuType>) -> Unit) {
        var arrList: MutableList<BaseMenuType> =
            mutableListOf(BaseMenuType(0, getTranslatedText(R.string.searchResult_all)))
        when (selectedRole) {
            2 -> arrList.addAll(mArrWorkType.filter { type -> type.no <= 32 })
            4 -> arrList.addAll(mArrWorkType.filter { type -> type.no > 32 })
        }

        /**
         * 先取得已選的選項
         */
        val selectedList = arrList.filter { type -> type.no and (mJobConditionsData?.getJobType() ?: 0) > 0 }.toMutableList()

        /**
         * 儲存真正的 List
         */
        val subtypes = arrList.drop(1) // 排除第一項

        // sheetOptions keeps the list that includes "All" for display. arrList is then narrowed to
        // the real subtypes.
        val sheetOptions = arrList
        // From here arrList holds only the real subtypes, without "All". sheetOptions keeps the
        // full list shown in the sheet.
        arrList = subtypes.toMutableList()
        val subtypeNos: MutableSet<Int> = HashSet()

        for (arr in arrList) {
            subtypeNos.add(arr.no)
        }

        val selectedNos: MutableSet<Int> = HashSet()
        for (arr in selectedList) {
            selectedNos.add(arr.no)
        }

        // With a title, an empty preselection or one covering every subtype collapses to "All"
        // alone. The preselection is then never empty.
        if (title.isNotEmpty()) {
            if (selectedList.isEmpty() || selectedNos == subtypeNos) {
                selectedList.clear()
                selectedList.add(sheetOptions.first())
            }
        }
        val recyclerView = RecyclerView(getBaseActivity())
        recyclerView.layoutManager = LinearLayoutManager(getBaseActivity())
        val adapter =
            BottomSheetCheckBoxAdapter(
                getBaseActivity(), ArrayList(sheetOptions), ArrayList(selectedList), false, this
            )
        recyclerView.adapter = adapter
        customBottomSheet.setCountArray(selectedList.size)

        customBottomSheet.addView(
            "$title ${getTranslatedText(R.string.resume_jobType)}",
            {
                val list = adapter.des.orEmpty()
                if (list.isEmpty()) return@addView
                // A getTotalNo of 0 is treated as "All", and the full subtype list is returned
                // instead of the selected entries.
                val isFullSelected = getTotalNo(ArrayList(list)) == 0
                onJobTypeSelected(ArrayList(if (isFullSelected) arrList else list))
            },
            title,
            recyclerView,
            true
        )
        customBottomSheet.checkButton.isSelected = true
        // Auto-confirm runs only on the first show, with a preselection, and when internship
        // applies to the education data.
        if (selectedList.isNotEmpty() && customBottomSheet.isFirst && checkInternship(educationData)) {
            // 之前已選過工作型態時直接確認
            customBottomSheet.checkButton.callOnClick()
        }
    }

    /**
     * hireToOnboard 0 with an expire different from DEFAULT_EXPIRE_DATE selects the last option.
     * Otherwise the option whose number equals hireToOnboard is used, or null when none matches.
     * openCanWorkDaySheet then falls back to the first option.
     */
    private fun setCurrentGotoWorkDayType() {
        var result: BaseMenuType? = null
        val hireToOnboard = mJobConditionsData?.hireToOnboard
        if (hireToOnboard == 0 && mJobConditionsData?.getExpire() != DEFAULT_EXPIRE_DATE) {
            mCurrentGotoWorkDayType = mGotoWorkDayTypes.lastOrNull()
            return
        }
        for (type in mGotoWorkDayTypes) {
            if (type.no == hireToOnboard) {
                result = type
                break
            }
        }
        mCurrentGotoWorkDayType = result
    }

    /**
     * Every log uses the JOB_RESUME_DETAIL_CONDITION name. The item name comes from getString, not
     * from the translated-text helper, and the event defaults to CLICK.
     */
    private fun callApiCatchLog(
        event: CatchLogEvent = CatchLogEvent.CLICK,
        @StringRes itemName: Int,
        otd: String? = null,
    ) {
        I18nApiLogHelper.INSTANCE.callApiCatchLog(
            this@RecruitConditionFragment.getBaseActivity(),
            CatchLogName.JOB_RESUME_DETAIL_CONDITION,
            event,
            getString(itemName),
            otd
        )
    }
}
