/*
 * Shows the work-experience section of a resume: the user can list, add, edit and delete entries
 * and can set the total years of experience. onViewCreated sets the translated texts. It then
 * leaves the screen if there is no userData; otherwise it attaches the adapter and fetches the
 * list. Each fetch stores a WorkExperienceData in workExperienceData, redraws the list and every
 * button through refreshAllState, and posts an UPDATE_DATA result. Saves returned by
 * EditExperienceFragment and deletes confirmed in a dialog both go through editCorpItem, and a
 * successful save triggers a refetch. Button visibility depends on the adapter's item count and
 * its isEditMode.
 */
package dorvovia.app1111.view.newResume

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.lifecycleScope
import com.lorderel.api.data.JobData.WorkExperienceData
import com.lorderel.api.data.JobPost.BaseMenuType
import com.lorderel.api.data.JobPost.WorkDetailInfo
import com.lorderel.function.connect.ResultHttpData
import com.lorderel.newapi.core.ApiRepository
import com.lorderel.newapi.core.RetrofitApiManager
import com.lorderel.newapi.core.V5ApiRepository
import com.lorderel.newapi.core.V5RetrofitApiManager
import com.lorderel.newapi.element.CatchLogEvent
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import dorvovia.app1111.Data.SnackBarType
import dorvovia.app1111.R
import dorvovia.app1111.UtilsView.dialog.PromptMessageDialog
import dorvovia.app1111.core_lib.extension.getDP
import dorvovia.app1111.core_lib.utils.recyclerView_decorations.SpacesItemDecoration
import dorvovia.app1111.databinding.FragmentResumeExperienceBinding
import dorvovia.app1111.manager.FirebaseAnalyticsManager
import dorvovia.app1111.view.newResume.adapter.ExperienceAdapter
import dorvovia.app1111.view.newResume.resumeOptions.EditExperienceFragment
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ResumeExperienceFragment : ResumeBaseFragment() {

    companion object {

        /** 最多可新增幾筆工作經驗 */
        private const val MAX_WORK_EXPERIENCE_COUNT = 20

        /**
         * 取得 ResumeExperienceFragment 實例
         *
         * @return ResumeExperienceFragment 實例
         */
        fun newInstance() = ResumeExperienceFragment().apply {
            arguments = bundleOf()
        }
    }

    /**
     * Non-null only between onCreateView and onDestroyView. Every helper goes through
     * _binding?.apply, so a helper that runs after the view is gone does nothing.
     */
    private var _binding: FragmentResumeExperienceBinding? = null

    /** 使用者工作經驗資料 */
    private var workExperienceData: WorkExperienceData? = null

    /**
     * Built on first use, which is the first fetch or edit call.
     */
    private val apiRepository: ApiRepository by lazy {
        ApiRepository(RetrofitApiManager)
    }

    private val v5ApiRepository: V5ApiRepository by lazy {
        V5ApiRepository(V5RetrofitApiManager)
    }

    /** 工作經驗清單的 Adapter */
    private val experienceAdapter: ExperienceAdapter by lazy {
        // The same adapter instance is reattached each time the view is rebuilt. Its list and
        // isEditMode therefore outlast onDestroyView.
        ExperienceAdapter()
    }

    /** 15 歲是否已以上的年齡驗證（限制未滿 15 歲要顯示不能新增工作經驗提示） */
    private val isOver15Age: Boolean by lazy {
        (userData?.age ?: 0) >= 15
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = FragmentResumeExperienceBinding.inflate(layoutInflater)

        return _binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view hierarchy is no longer referenced. Later calls
        // to the binding-based helpers then skip their work.
        _binding = null
    }

    override fun onResume() {
        // Assigned before super.onResume(), so anything the base class does with mFireBaseEvent
        // during onResume sees this screen's value.
        mFireBaseEvent = getString(R.string.event_my_resume_job_look_all_list)
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Texts are set first. doInitialized may call gotoBack, but the listener setup below still
        // runs in that case.
        translatedTextOnView()
        doInitialized()
        setFragmentResultListener()
        setListener()
    }

    // <editor-fold desc="Private Methods">
    /** 初始化（判斷 user 是否有資料，開啟功能） */
    private fun doInitialized() = _binding?.apply {
        // Without userData there is no age to check and no reason to fetch, so the screen is left.
        if (userData == null) {
            gotoBack()
        } else {
            // Each rebuilt view has a fresh RecyclerView, so adding the decoration here does not
            // stack spacings.
            rvWorkExp.addItemDecoration(
                SpacesItemDecoration(SpacesItemDecoration.Direction.VERTICAL, 10.getDP())
            )

            rvWorkExp.adapter = experienceAdapter

            callApiFetchResumeWorkExperienceData()
        }
    }

    /** 跳轉到編輯履歷（工作經驗） 頁面 */
    private fun gotoEditExperienceFragment(workDetailInfo: WorkDetailInfo?) {
        // isOver15Age is lazy: it reads userData's age once and keeps that value for the
        // fragment's lifetime. A missing age counts as 0. For example, age 14 shows the blocking
        // dialog and age 15 opens the editor.
        if (!isOver15Age) {
            PromptMessageDialog.newInstanceWithDefaultStyle(
                requireContext(),
                getTranslatedText(R.string.resume_cannotAddWorkExp),
                getTranslatedText(R.string.resume_cannotAddWorkExpReason),
                sureText = getTranslatedText(R.string.g_sure),
                isSingleButton = true,
                isCancelable = false
            ).show(childFragmentManager)
        } else {
            // A null argument means a new entry, so the editor receives an empty WorkDetailInfo.
            gotoNextPage(
                destination = EditExperienceFragment.newInstance(workDetailInfo ?: WorkDetailInfo()),
                orientation = null,
                isAnimate = true,
            )
        }
    }

    /** 設定切換繁/英文 */
    private fun translatedTextOnView() = _binding?.apply {
        tvTitle.text = getTranslatedText(R.string.resume_workExperience)
        tvDeleteBtn.text = getTranslatedText(R.string.g_delete)
        tvWorkTotalExpTitle.text = getTranslatedText(R.string.resume_totalYearOfWorkExperience)
        tvWorkTotalExpRequired.text = getTranslatedText(R.string.resume_requiredWithBrackets)
        tvWorkTotalExpText.hint = getTranslatedText(R.string.search_noWorkExperience)
        tvReCalculate.text = getTranslatedText(R.string.resume_reCount)
        tvWorkExpTitle.text = getTranslatedText(R.string.resume_workExperience)
        tvAddWorkExpInTop.text = getTranslatedText(R.string.resume_addWorkExperience)
        tvAddWorkExpInBottom.text = getTranslatedText(R.string.resume_addWorkExperience)
        tvWarningText.text = getTranslatedText(R.string.resume_countExpTips)
    }

    /** 設定監聽事件 */
    private fun setListener() = _binding?.apply {
        // 返回
        imgBack.setOnClickListener { gotoBack() }

        // 刪除（切換編輯狀態）
        tvDeleteBtn.setOnClickListener {
            val isEditMode = experienceAdapter.isEditMode

            // The event sent names the mode being left. Tapping while already in edit mode is
            // logged as the save event.
            if (isEditMode) {
                FirebaseAnalyticsManager.sendEvent(
                    getString(R.string.event_my_resume_job_look_all_edit_save),
                    CatchLogEvent.CLICK
                )
            } else {
                FirebaseAnalyticsManager.sendEvent(
                    getString(R.string.event_my_resume_job_look_all_edit),
                    CatchLogEvent.CLICK
                )
            }

            // After the flip, the delete label switches between Delete and Cancel, and the add
            // buttons are hidden for as long as edit mode is on.
            experienceAdapter.isEditMode = !isEditMode
            updateDeleteButtonState()
            updateAddExperienceButtonState()
        }

        // 工作經驗 新增
        listOf(imgAddWorkExpInTop, tvAddWorkExpInTop, cardAddWorkExpInBottom).forEach {
            // The three views share one handler that always opens the editor for a new entry, so
            // the age check applies. The limit of 20 is enforced only by
            // updateAddExperienceButtonState hiding these views.
            it.setOnClickListener {
                FirebaseAnalyticsManager.sendEvent(
                    getString(R.string.event_my_resume_job_look_all_add),
                    CatchLogEvent.CLICK
                )
                gotoEditExperienceFragment(null)
            }
        }

        // 工作總經歷
        clWorkTotalExp.setOnClickListener {
            displayTotalWorkExpBottomSheetDialog()
        }

        // 重新計算
        cardReCalculate.setOnClickListener {
            FirebaseAnalyticsManager.sendEvent(
                getString(R.string.event_member_resume_sum),
                CatchLogEvent.CLICK
            )
            // Passes only the defaults (experience 0, no hint, progress shown) to
            // callApiUpdateTotalWorkExperience.
            callApiUpdateTotalWorkExperience()
        }

        // 編輯工作經驗
        experienceAdapter.setOnItemClick { workDetailInfo ->
            gotoEditExperienceFragment(workDetailInfo)
        }

        // 刪除
        experienceAdapter.setOnDeleteClick { workDetailInfo ->
            PromptMessageDialog.newInstanceWithDefaultStyle(
                requireContext(),
                getTranslatedText(R.string.g_delete),
                getTranslatedText(R.string.resume_confirmDeleteContent, workDetailInfo.corp_organ),
                getTranslatedText(R.string.g_cancel),
                getTranslatedText(R.string.g_sure)
            ).setCallback(
                object : PromptMessageDialog.Callback {
                    override fun sureButtonClick(promptMessageDialog: PromptMessageDialog) {
                        // A delete uses the same editCorpItem call as a save, with isDelete =
                        // true. The list is refetched only on success.
                        callApiEditWorkExperienceItem(
                            item = workDetailInfo,
                            isDelete = true
                        )
                    }
                }
            ).show(childFragmentManager)
        }
    }

    /** 設定監聽 fragment result */
    private fun setFragmentResultListener() {
        // 更新工作經驗資料
        setFragmentResultListener(EditExperienceFragment.REQUEST_KEY) { _, bundle ->
            val workDetailInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // On API 33 and later the typed overload is used. Older versions use the untyped
                // call with a safe cast, so a payload of the wrong type becomes null.
                bundle.getSerializable(EditExperienceFragment.ARG_DATA, WorkDetailInfo::class.java)
            } else {
                @Suppress("DEPRECATION")
                bundle.getSerializable(EditExperienceFragment.ARG_DATA) as? WorkDetailInfo
            }

            // A null payload is ignored. Any returned entry is sent with isDelete = false and
            // logged with the same add-save event, whether it is new or edited.
            workDetailInfo?.let {
                try {
                    FirebaseAnalyticsManager.sendEvent(
                        getString(R.string.event_my_resume_job_look_all_add_save),
                        CatchLogEvent.CLICK
                    )
                    callApiEditWorkExperienceItem(
                        item = it,
                        isDelete = false
                    )
                } catch (e: Throwable) {
                    // Catches only what is thrown synchronously here. Failures inside the launched
                    // request are handled in callApiEditWorkExperienceItem.
                    Firebase.crashlytics.recordException(e)
                }
            }
        }
    }

    /** 傳遞空 setFragmentResult 資訊讓履歷主頁重打 API 確保資料有讀取更新 */
    private fun setResult() {
        // Called after every successful fetch, so the listener for UPDATE_DATA receives a signal
        // each time the list reloads. The value carried is always null.
        setFragmentResult("UPDATE_DATA", bundleOf("WORK_EXPERIENCE_DATA" to null))
    }

    /** 更新工作經驗數量 */
    private fun updateExperienceCount() = _binding?.apply {
        val experienceCount = experienceAdapter.itemCount
        // For example, 3 entries display as "(3/20)".
        tvWorkExpCount.text = String.format(
            Locale.getDefault(),
            "(%d/%d)",
            experienceCount,
            MAX_WORK_EXPERIENCE_COUNT
        )
    }

    /** 更新新增工作經驗按鈕狀態 */
    private fun updateAddExperienceButtonState() = _binding?.apply {
        val experienceCount = experienceAdapter.itemCount
        val isEditMode = experienceAdapter.isEditMode

        // The top add row is shown for 1 to 19 entries outside edit mode. The bottom card is shown
        // only when the list is empty. At 20 entries both are hidden, which blocks further adds
        // from this screen.
        clAddWorkExpInTop.visibility = if (
            experienceCount in 1..<MAX_WORK_EXPERIENCE_COUNT && !isEditMode
        ) View.VISIBLE else View.GONE
        cardAddWorkExpInBottom.visibility = if (
            experienceCount == 0 && !isEditMode
        ) View.VISIBLE else View.GONE
    }

    /** 更新刪除按鈕狀態 */
    private fun updateDeleteButtonState() = _binding?.apply {
        val experienceCount = experienceAdapter.itemCount
        val isEditMode = experienceAdapter.isEditMode

        // Hidden when there are no entries. The label is Cancel while in edit mode and Delete
        // otherwise.
        tvDeleteBtn.visibility = if (experienceCount > 0) View.VISIBLE else View.GONE
        tvDeleteBtn.text = if (isEditMode) {
            getTranslatedText(R.string.g_cancel)
        } else {
            getTranslatedText(R.string.g_delete)
        }
    }

    /** 更新重新計算按鈕狀態 */
    private fun updateReCalculateButtonState() = _binding?.apply {
        // Counts the stored data's detailCorpList rather than the adapter. In refreshAllState both
        // come from the same list.
        val experienceCount = workExperienceData?.detailCorpList?.size ?: 0

        if (experienceCount > 0) {
            // Enabled and disabled states also differ in color: blue_green when enabled,
            // core_text_hint when disabled.
            cardReCalculate.isEnabled = true
            val color = ContextCompat.getColor(requireContext(), R.color.blue_green)
            cardReCalculate.setStrokeColor(color)
            tvReCalculate.setTextColor(color)
        } else {
            cardReCalculate.isEnabled = false
            val color = ContextCompat.getColor(requireContext(), R.color.core_text_hint)
            cardReCalculate.setStrokeColor(color)
            tvReCalculate.setTextColor(color)
        }
    }

    /** 更新刷新所有按鈕狀態 */
    private fun refreshAllState() {
        // Null data or a null list becomes an empty list, so a failed or empty result clears the
        // adapter.
        val list = workExperienceData?.detailCorpList ?: arrayListOf()
        // 重新設定資料
        experienceAdapter.setDataList(list, list.isNotEmpty() && experienceAdapter.isEditMode)

        // 更新重新計算按鈕狀態
        updateReCalculateButtonState()
        // 更新工作經驗數量
        updateExperienceCount()
        // 更新新增工作經驗按鈕狀態
        updateAddExperienceButtonState()
        // 更新刪除按鈕狀態
        updateDeleteButtonState()
        // 工作總經歷顯示與 hint
        updateTotalWorkExpState()
    }

    /** 更新工作總經歷顯示與提示狀態 */
    private fun updateTotalWorkExpState() = _binding?.apply {
        // setDataList runs first in refreshAllState because this helper and the other button
        // helpers read experienceAdapter.itemCount. If they ran earlier they would see the old
        // count.
        try {
            workExperienceData?.let {
                // With no entries, the stored experience is forced to 1 and its text cleared. This
                // falls into the else branch, which replaces both with mExperienceYearTypes[0].
                if (experienceAdapter.itemCount <= 0) {
                    it.experience = 1
                    it.experienceN = ""
                }

                // A value is kept only when experience is above 1 and has a description. For
                // example, experience 3 with a non-empty experienceN is shown as is, while
                // experience 1 is reset.
                if (it.experience > 1 && it.experienceN.isNotEmpty()) {
                    // 有工作經驗年資
                    tvWorkTotalExpText.text = getTranslatedText(it.experienceN)
                } else {
                    // 無工作經驗
                    it.experience = mExperienceYearTypes[0].no
                    it.experienceN = mExperienceYearTypes[0].des
                    tvWorkTotalExpText.text = getTranslatedText(it.experienceN)
                }
            }
        } catch (e: Throwable) {
            // For example, an empty mExperienceYearTypes makes [0] throw. The exception is
            // recorded and the text stays unchanged.
            Firebase.crashlytics.recordException(e)
        }
    }

    /** 顯示工作總經歷 BottomSheet */
    private fun displayTotalWorkExpBottomSheetDialog() {
        try {
            workExperienceData?.let { data ->
                val typeList = ArrayList<BaseMenuType>()

                // 計算可選範圍
                val age = userData?.age
                // For age 15 or older there are age - 13 options: age 20 gives 7 and age 15 gives
                // 2. Any age under 15 gives 1 option, and a null age offers every type.
                val range = if (age != null && age >= 15) (age - 13) else 1

                // take is capped at the list size, so a large age never asks for more items than
                // exist.
                mExperienceYearTypes.let { types ->
                    typeList.addAll(if (age != null) types.take(range.coerceAtMost(types.size)) else types)
                }

                // Preselects the option whose no matches the stored experience. If nothing
                // matches, the sheet opens with no selection.
                val defaultType = typeList.firstOrNull { it.no == data.experience }
                val defaultTypeList = defaultType?.let { arrayListOf(defaultType) } ?: arrayListOf()

                setCustomBottomSheet(typeList, defaultTypeList, true, 1)

                customBottomSheet.setBottomSheetTitle(
                    getTranslatedText(R.string.resume_totalYearOfWorkExperience)
                )

                customBottomSheet.checkButton.setOnClickListener {
                    // Uses the first selected item. If nothing is selected, no request is made,
                    // but the sheet is still dismissed.
                    bottomSheetCheckBoxAdapter.des.firstOrNull()?.let { selectItem ->
                        if (selectItem.no != 1) {
                            // Choosing any experience other than 1 while there are no entries
                            // opens the editor for a new entry instead of saving. The age check
                            // applies there.
                            if (data.detailCorpList.isNullOrEmpty()) {
                                // 若無資料且有選擇工作經驗, 則要新增工作經驗
                                gotoEditExperienceFragment(null)
                            } else {
                                callApiUpdateTotalWorkExperience(experience = selectItem.no)
                            }
                        } else {
                            // 選擇無經驗, 直接打 API
                            callApiUpdateTotalWorkExperience(experience = selectItem.no)
                        }
                    }

                    customBottomSheet.dismiss()
                }

                customBottomSheet.show()
            }
        } catch (e: Throwable) {
            Firebase.crashlytics.recordException(e)
        }
    }
    // </editor-fold>

    // <editor-fold desc="API Methods">
    /** 取得工作經驗資料 API */
    private fun callApiFetchResumeWorkExperienceData() {
        // Scoped to the view's lifecycle, so the request is cancelled when the view is destroyed.
        // Main.immediate starts the block without a dispatch when already on the main thread.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main.immediate) {
            try {
                // 開始 Progress
                withContext(Dispatchers.Main) {
                    showProgressView()
                }

                // The network call runs on the IO dispatcher. Only its result returns to the main
                // thread.
                val result: ResultHttpData = withContext(Dispatchers.IO) {
                    apiRepository.getCorpList(resumeOid)
                }

                // 更新顯示區塊資訊
                withContext(Dispatchers.Main) {
                    // A result whose data is not WorkExperienceData becomes null, and
                    // refreshAllState then shows an empty list.
                    workExperienceData = result.data as? WorkExperienceData

                    // 更新所有按鈕狀態
                    refreshAllState()

                    // 通知履歷主頁更新資料
                    setResult()

                    // 結束 Progress（取得資料結束）
                    dismissProgressView()
                }
            } catch (e: Throwable) {
                // Any failure is only logged. The list keeps whatever it showed before.
                Firebase.crashlytics.recordException(e)

                // 結束 Progress（取得資料失敗）
                dismissProgressView()
            }
        }
    }

    /** 更新工作經驗清單 */
    private fun callApiEditWorkExperienceItem(
        item: WorkDetailInfo,
        isDelete: Boolean
    ) {
        // Already on the main thread through Main.immediate, so the progress view is shown
        // directly.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main.immediate) {
            try {
                // Start Progress
                showProgressView()

                val result: ResultHttpData = withContext(Dispatchers.IO) {
                    apiRepository.editCorpItem(item, isDelete)
                }

                withContext(Dispatchers.Main) {
                    when {
                        // On success the list is refetched. That refetch manages its own progress
                        // view, and dismissProgressView below still runs for this request.
                        result.isSuccess -> {
                            showBaseSnackBar(
                                message = getTranslatedText(R.string.g_saveSuccessfully),
                                type = SnackBarType.SUCCESS
                            )

                            // 更新資料
                            callApiFetchResumeWorkExperienceData()
                        }
                        // A non-empty server message is translated and shown. Otherwise the
                        // generic update-failed text is used.
                        !result.message.isNullOrEmpty() -> {
                            showBaseSnackBar(
                                message = getTranslatedText(result.message),
                                type = SnackBarType.ERROR
                            )
                        }
                        else -> {
                            showBaseSnackBar(
                                message = getTranslatedText(R.string.g_updateFailed),
                                type = SnackBarType.ERROR
                            )
                        }
                    }

                    // Dismiss Progress（更新完成）
                    dismissProgressView()
                }
            } catch (e: Throwable) {
                // Any thrown error, including network failures, is recorded and answered with the
                // generic failure snackbar.
                Firebase.crashlytics.recordException(e)

                showBaseSnackBar(
                    message = getTranslatedText(R.string.g_updateFailed),
                    type = SnackBarType.ERROR
                )
                // Dismiss Progress（更新失敗）
                dismissProgressView()
            }
        }
    }

    /** 通用更新工作總經歷邏輯（使用協程包裝） */
    private fun callApiUpdateTotalWorkExperience(
        experience: Int = 0,
        isShowHint: Boolean = false,
        isShowProgress: Boolean = true,
        onCompleted: (() -> Unit)? = null
    ) {
        // Only wraps the suspend updateTotalWorkExperienceRequest in the view's lifecycle scope.
        // All arguments are passed through unchanged, and onCompleted defaults to null.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main.immediate) {
            updateTotalWorkExperienceRequest(
                isShowProgress = isShowProgress,
                experience = experience,
                onCompleted = onCompleted,
                isShowHint = isShowHint
            )
        }
    }
    // </editor-fold>
}
