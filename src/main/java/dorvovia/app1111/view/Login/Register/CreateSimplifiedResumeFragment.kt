/*
 * Collects a simplified resume (education details and job conditions) on one form and submits it,
 * in one of two layouts chosen by the CreateSimplifiedResumeViewData argument: Register or
 * ResumeMain. Each picker, radio group and text field writes into the shared state held in
 * educationInfo, jobConditionsData, selectedDutyList and selectedCityList, then calls
 * checkConfirmButtonEnable so the confirm button is enabled only while checkData passes. Confirm
 * runs three requests in a fixed order: callApiCreateResume yields the resume guid, then
 * callUpdateEducationDataApi, then callUpdateJobConditionDataApi, each started only from the
 * previous one's success callback. The Register flow then sets the app mode and opens the finish
 * page. The ResumeMain flow keeps the created name, guid and steps and shows a dialog whose
 * fragment result can open the resume detail page. Typing an apply keyword starts suggestion and
 * category-prediction coroutines, and each new edit cancels the pending ones.
 */
package dorvovia.app1111.view.Login.Register

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorderel.CustomLib.framework.DataManager
import com.lorderel.api.ApiManager
import com.lorderel.api.data.JobData.EducationData
import com.lorderel.api.data.JobData.JobConditionsData
import com.lorderel.api.data.JobData.KeywordData
import com.lorderel.api.data.JobData.ResumeData
import com.lorderel.api.data.JobData.ResumeStatusResult
import com.lorderel.api.data.JobData.ResumeStep
import com.lorderel.api.data.JobPost.BaseMenuType
import com.lorderel.api.data.JobPost.BaseOptionType
import com.lorderel.api.data.JobPost.EducationInfo
import com.lorderel.function.connect.ResultHttpData
import com.lorderel.newapi.element.CatchLogEvent
import com.google.android.material.chip.Chip
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import dorvovia.app1111.ChangeType
import dorvovia.app1111.Data.CreateSimplifiedResumeViewData
import dorvovia.app1111.Data.CustomAlertDialogViewData
import dorvovia.app1111.Data.RelatedKeywordViewData
import dorvovia.app1111.Data.convertToResumeDetailDefaultViewData
import dorvovia.app1111.Data.SnackBarType
import dorvovia.app1111.DataEnum.EdgeToEdgeType
import dorvovia.app1111.InterViewCallback.SearchCallback
import dorvovia.app1111.MainActivity
import dorvovia.app1111.R
import dorvovia.app1111.Utils.DataManagerKey
import dorvovia.app1111.Utils.Utils
import dorvovia.app1111.UtilsView.dialog.PromptMessageDialog
import dorvovia.app1111.UtilsView.widget.homeBottomTabBar.HomeBottomTabBar
import dorvovia.app1111.core_lib.helper.PreferenceHelper
import dorvovia.app1111.core_lib.utils.Method
import dorvovia.app1111.databinding.CreateSimplifiedResumeItemsBinding
import dorvovia.app1111.databinding.FragmentRegisterCreateSimplifiedResumeBinding
import dorvovia.app1111.databinding.FragmentResumeMainCreateSimplifiedResumeBinding
import dorvovia.app1111.extension.menuTranslate
import dorvovia.app1111.extension.optionTranslate
import dorvovia.app1111.extension.replaceAll
import dorvovia.app1111.helper.AppModeHelper
import dorvovia.app1111.helper.TutorialHelper
import dorvovia.app1111.manager.FirebaseAnalyticsManager
import dorvovia.app1111.view.CustomView.CustomAlertDialogFragment
import dorvovia.app1111.view.JobDetail.DetailAdapter.BottomSheetCheckBoxAdapter
import dorvovia.app1111.view.Search.Area.SearchJobAreaFragment
import dorvovia.app1111.view.Search.SearchAdapter.RelatedKeywordAdapter
import dorvovia.app1111.view.home.HomeGuideFragment
import dorvovia.app1111.view.newResume.FirstResumeFinishFragment
import dorvovia.app1111.view.newResume.ResumeBaseFragment
import dorvovia.app1111.view.newResume.ResumeDetailFragment
import dorvovia.app1111.view.Login.Register.callApiCreateResume as callApiCreateResumeRequest
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Build instances through newInstance so the arguments carry the view data. Without it, viewData
 * is null, onCreateView returns no view, and every when on viewData falls to its empty branch.
 */
class CreateSimplifiedResumeFragment : ResumeBaseFragment() {

    companion object {
        /**
         * Upper limit passed to setMaxLength on the apply keyword field. checkData separately
         * requires at least 2 characters, so an accepted keyword has 2 to 50 characters.
         */
        private const val KEYWORD_MAX_LENGTH = 50
        /**
         * Bundle key that newInstance writes and viewData reads back. The two must match, or
         * viewData resolves to null.
         */
        private const val VIEW_DATA = "view_data"

        @JvmStatic
        fun newInstance(data: CreateSimplifiedResumeViewData): CreateSimplifiedResumeFragment {
            return CreateSimplifiedResumeFragment().apply {
                arguments = bundleOf(VIEW_DATA to data)
            }
        }
    }

    /**
     * Resolved once, on first access, and reused after that. On API 33 and up the typed
     * getParcelable is used. Older versions use the deprecated call with a safe cast, so a value
     * of the wrong type gives null instead of throwing.
     */
    private val viewData by lazy {
        arguments?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelable(VIEW_DATA, CreateSimplifiedResumeViewData::class.java)
            } else {
                @Suppress("DEPRECATION")
                it.getParcelable<Parcelable>(VIEW_DATA) as? CreateSimplifiedResumeViewData
            }
        }
    }

    /**
     * Only one of the two layout bindings is set per instance, depending on viewData. All three
     * are cleared in onDestroyView, so the nullable getters below return null once the view is
     * gone and view updates are skipped.
     */
    private var _registerBinding: FragmentRegisterCreateSimplifiedResumeBinding? = null
    private val registerBinding get() = _registerBinding
    private var _resumeMainBinding: FragmentResumeMainCreateSimplifiedResumeBinding? = null
    private val resumeMainBinding get() = _resumeMainBinding
    private var _itemsBinding: CreateSimplifiedResumeItemsBinding? = null
    private val itemsBinding get() = _itemsBinding

    /**
     * At most one of these two buttons exists at a time. Code that touches both, such as
     * checkConfirmButtonEnable, only reaches the button of the inflated layout.
     */
    private val registerConfirmButton get() = registerBinding?.confirmButton
    private val resumeMainConfirmButton get() = resumeMainBinding?.confirmButton
    private val etJobApplyKeyword get() = itemsBinding?.etJobApplyKeyword
    private val rvRelatedKeyword get() = itemsBinding?.rvRelatedKeyword
    private val relatedKeywordView get() = itemsBinding?.cvRelatedKeyword

    /**
     * Container and chip group for recommended job categories. setRecommendJobCategoryChipGroup
     * shows or hides the container and rebuilds the chips.
     */
    private val recommendJobCategoryGroup get() = itemsBinding?.recommendJobCategoryGroup
    private val recommendJobCategoryChipGroup get() = itemsBinding?.cgRecommendJobCategory

    /**
     * Menu type lists loaded in onCreate. The education level pickers and the education system
     * radio group read entries from them. While null, the radio listener does nothing.
     */
    private var educationTypeList: ArrayList<BaseMenuType>? = null
    private var educationLevelTypeList: ArrayList<BaseMenuType>? = null
    private var educationSystemTypeList: ArrayList<BaseMenuType>? = null
    private var displayDateFormat: SimpleDateFormat? = null
    /**
     * Must be registered in onCreate, before the fragment is started, as the Activity Result API
     * requires. It is launched later from the work area end icon.
     */
    private var requestLocationPermissionLauncher: ActivityResultLauncher<Array<String>>? = null
    /**
     * Reset and recomputed from the education level each time the school field is clicked.
     * getSchoolList's asynchronous callback reads the same value after the download finishes.
     */
    private var schoolSearchOption = 0
    /**
     * Kept so that each keyword edit or picked suggestion can cancel the previous suggestion
     * request before starting a new one.
     */
    private var recommendKeyJob: Job? = null
    /**
     * Kept for the same reason as recommendKeyJob, so a stale category prediction cannot replace
     * the result for newer text.
     */
    private var predictJobCategoryJob: Job? = null

    /**
     * Set only in the ResumeMain confirm chain. The fragment result listener reads these three
     * values to build the ResumeData it opens after the success dialog.
     */
    private var createdResumeName: String? = null
    private var createdResumeGuid: String? = null
    private var createdResumeStep: List<ResumeStep>? = null

    /**
     * Lazy because the colours are read from baseActivity, which is only available once the
     * fragment is attached. The first use is in initItemView.
     */
    private val keywordAdapter by lazy {
        RelatedKeywordAdapter(
            textColor = ContextCompat.getColor(
                baseActivity,
                R.color.core_home_guide_job_condition_text_primary
            ),
            inputKeywordTextColor = ContextCompat.getColor(baseActivity, R.color.blue_color),
            itemClickListener = onRelatedKeywordItemClick(),
        )
    }

    /**
     * Selected job categories. Chip clicks stop adding at 5 entries. callUpdateJobConditionDataApi
     * joins their numbers and names with commas.
     */
    private val selectedDutyList = ArrayList<BaseOptionType>()
    /**
     * Selected work cities. Both the location path and the area search replace its whole contents.
     * checkData needs at least one entry.
     */
    private val selectedCityList = ArrayList<BaseOptionType>()
    /**
     * Starts at role 1 with its translated name, so the job type field is filled and the role
     * checks in checkData pass before the user picks anything. onJobTypeItemClickSelect mutates
     * the same instance in place.
     */
    private val jobConditionsData: JobConditionsData by lazy {
        JobConditionsData().apply {
            role = 1 // 全職
            roleN = getTranslatedText(R.string.g_fullTime)
        }
    }
    /**
     * Replaced in onCreate by the Register argument's data when present. The pickers and text
     * fields then mutate this one object, which callUpdateEducationDataApi sends as the only entry
     * of detailEducation.
     */
    private var educationInfo = EducationInfo()
    /**
     * Read by setRecommendJobCategoryChipGroup, which turns up to five entries not already in
     * selectedDutyList into chips.
     */
    internal val recommendJobCategories = mutableListOf<BaseOptionType>() // 推薦產業職能
    override val edgeToEdgeType: EdgeToEdgeType = EdgeToEdgeType.HOST_CLIP_TOP_RESIZE_IME

    /**
     * 可選取的職務類別選項
     */
    private val jobDutySearchCallback = SearchCallback { _: Int?, list: List<BaseOptionType>? ->
        // 將選取結果放入已選取的清單
        selectedDutyList.replaceAll(list!!)

        // Refreshes the shown text from the list just replaced. The enable check that follows
        // reads the list, not this text.
        setSelectedJobCategoryViewText()

        // An empty result disables confirm, because checkData needs at least one job category.
        checkConfirmButtonEnable()
    }

    /**
     * 可選取工作地點選項
     */
    private val jobAreaSearchCallback = SearchCallback { _: Int?, dataArray: List<BaseOptionType> ->
        // 將選取結果放入已選取的清單
        selectedCityList.clear()
        // The previous cities are dropped first, so the area screen's result replaces the
        // selection rather than adding to it.
        selectedCityList.addAll(dataArray)

        // Any commas in the joined city names become line breaks, so "A,B" is shown as "A" and "B"
        // on two lines. An empty selection clears the field.
        if (selectedCityList.isNotEmpty()) {
            itemsBinding?.etJobArea?.setText(
                getHasNameBText(selectedCityList.optionTranslate())?.replace(",", "\n") ?: ""
            )
        } else {
            itemsBinding?.etJobArea?.setText("")
        }

        checkConfirmButtonEnable()
    }

    private val schoolSearchCallback = SearchCallback { _: Int?, dataArray: List<BaseOptionType>? ->
        if (!dataArray.isNullOrEmpty()) {
            // When several options come back, only the last one is used. A null or empty result
            // leaves the school unchanged and does not recheck the button.
            educationInfo.school = dataArray.last().name
            itemsBinding?.etSchoolName?.apply {
                setText(educationInfo.school)
            }
            checkConfirmButtonEnable()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Loads the three education menu lists once per fragment instance, by the type numbers
        // shown, and translates their names.
        educationTypeList = ChangeType.getInstance().getResumeMenuTypeList(13).menuTranslate()
        educationLevelTypeList = ChangeType.getInstance().getResumeMenuTypeList(14).menuTranslate()
        educationSystemTypeList = ChangeType.getInstance().getResumeMenuTypeList(15).menuTranslate()

        // A granted fine location is checked first, then a granted coarse location. Either one
        // reads the device location. If both are denied, a warning snackbar is shown instead.
        requestLocationPermissionLauncher = registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) { permissions ->
            val fineLocationGranted = permissions[ACCESS_FINE_LOCATION] ?: false
            if (fineLocationGranted) {
                setAreaDataFromLocation()
            } else {
                val coarseLocationGranted = permissions[ACCESS_COARSE_LOCATION] ?: false
                if (coarseLocationGranted) {
                    setAreaDataFromLocation()
                } else {
                    val msg = baseActivity.resources.getString(R.string.permission_location_no_granted_loc)
                    showBaseSnackBar(msg, SnackBarType.WARNING)
                }
            }
        }

        // Registered with this fragment as lifecycle owner, so the dispatcher only uses the
        // callback while the fragment is started and removes it when the fragment is destroyed.
        setBackPressedCallback()

        displayDateFormat = SimpleDateFormat(getString(R.string.workexp_date), Locale.getDefault())

        // The ktx listener attaches to parentFragmentManager. This is the same manager
        // showCreateSuccessDialog uses to show its dialog.
        setFragmentResultListener()

        // Only the Register variant carries an initial EducationInfo. ResumeMain, or a missing
        // argument, starts from an empty one. This must run before initItemView reads
        // educationInfo to prefill the form.
        educationInfo = when (viewData) {
            is CreateSimplifiedResumeViewData.Register -> (viewData as CreateSimplifiedResumeViewData.Register).educationInfo
            else -> EducationInfo()
        }
    }

    @SuppressLint("GestureBackNavigation")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // Drops the job type numbered 32 from the picker list and stores the copy back. Running it
        // again on a recreated view leaves the list as it is.
        mJobTypes = ArrayList(mJobTypes.filter {
            it.no != 32
        })

        // Both layouts embed the same itemsLayout, so itemsBinding points at the shared form
        // whichever layout is inflated. With no view data, null is returned, and Android then
        // skips onViewCreated.
        return when (viewData) {
            is CreateSimplifiedResumeViewData.Register -> {
                _registerBinding = FragmentRegisterCreateSimplifiedResumeBinding.inflate(
                    inflater,
                    container,
                    false
                )
                _itemsBinding = registerBinding?.itemsLayout
                registerBinding?.root
            }

            is CreateSimplifiedResumeViewData.ResumeMain -> {
                _resumeMainBinding = FragmentResumeMainCreateSimplifiedResumeBinding.inflate(
                    inflater,
                    container,
                    false
                )
                _itemsBinding = resumeMainBinding?.itemsLayout
                resumeMainBinding?.root
            }

            else -> null
        }
    }

    override fun onResume() {
        super.onResume()
        // The screen name is reported on every resume, but only for the ResumeMain layout.
        if (viewData is CreateSimplifiedResumeViewData.ResumeMain) {
            FirebaseAnalyticsManager.sendScreenName(
                baseActivity,
                baseActivity.getString(R.string.event_resume_add_simplified_page)
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The layout-specific header and button setup runs first. initItemView then fills the
        // shared form from educationInfo and jobConditionsData.
        when (viewData) {
            is CreateSimplifiedResumeViewData.Register -> {
                initRegisterView()
            }

            is CreateSimplifiedResumeViewData.ResumeMain -> {
                initResumeMainView()
                showResumeMainGuide()
            }

            else -> {}
        }

        initItemView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared after super so that later API callbacks or text watchers find null bindings and
        // skip their view updates.
        _registerBinding = null
        _resumeMainBinding = null
        _itemsBinding = null
    }

    private fun initRegisterView() = registerBinding?.apply {
        title.text = getTranslatedText(R.string.resume_createResume)
        registerSuccess.text = getTranslatedText(R.string.resume_registrationSuccessful)
        description.text = getTranslatedText(R.string.resume_helpYouFindSuitableJobTips)
        confirmButton.text = getTranslatedText(R.string.g_sure)
        skipButton.text = getTranslatedText(R.string.resume_skip)
        // Each request starts only from the previous one's success callback, so a failed step
        // stops the chain with nothing further sent. The guid from creation is passed to both
        // update calls.
        registerConfirmButton?.setOnClickListener {
            // The Register flow does not ask for a name. The resume is created under a fixed name
            // taken from resources.
            val defaultResumeName = baseActivity.getString(R.string.first_simplified_resume_name)
            callApiCreateResume(defaultResumeName) { resumeGuid ->
                callUpdateEducationDataApi(resumeGuid) {
                    callUpdateJobConditionDataApi(resumeGuid) {
                        // Runs before navigation because it reads jobConditionsData.role to pick
                        // the part-time or full-time mode.
                        setAppMode()
                        navigateToFirstResumeFinishFragment(resumeGuid)
                    }
                }
            }
        }

        skipButton.setOnClickListener {
            // When no app mode has been chosen yet, the user goes to the home guide. Otherwise the
            // back stack is cleared.
            if (AppModeHelper.getAppMode() == HomeGuideFragment.JobType.NONE) {
                gotoNextPage(HomeGuideFragment())
            } else {
                clearBackstack()
            }
        }
    }

    private fun navigateToFirstResumeFinishFragment(resumeGuid: String) {
        gotoNextPage(FirstResumeFinishFragment.newInstance(resumeGuid))
    }

    private fun initResumeMainView() = resumeMainBinding?.apply {
        title.text = getTranslatedText(R.string.resume_addResume)
        requiredTitle.text = getTranslatedText(R.string.resume_requiredItems)
        confirmButton.text = getTranslatedText(R.string.resume_save)
        description.text = getTranslatedText(R.string.resume_submitImmediately)
        // The toolbar back button goes through the same leave confirmation as the system back
        // button in the ResumeMain layout.
        backButton.setOnClickListener {
            showLeaveReminderDialog { gotoBack() }
        }

        resumeMainConfirmButton?.setOnClickListener {
            // The type check only lets the cast through for ResumeMain, whose view data supplies
            // the resume name.
            if (viewData is CreateSimplifiedResumeViewData.ResumeMain) {
                val resumeMainViewData = (viewData as CreateSimplifiedResumeViewData.ResumeMain)
                callApiCreateResume(resumeMainViewData.resumeName) { resumeGuid ->
                    createdResumeName = resumeMainViewData.resumeName
                    createdResumeGuid = resumeGuid
                    callUpdateEducationDataApi(resumeGuid) {
                        callUpdateJobConditionDataApi(resumeGuid) { createdResumeStep ->
                            this@CreateSimplifiedResumeFragment.createdResumeStep = createdResumeStep
                            FirebaseAnalyticsManager.sendEvent(
                                baseActivity.getString(R.string.event_resume_add_new_simplified_done),
                                CatchLogEvent.CLICK
                            )
                            // Reached only after all three requests succeed. The dialog's buttons
                            // come back through the listener registered in
                            // setFragmentResultListener.
                            showCreateSuccessDialog()
                        }
                    }
                }
            }
        }
    }

    private fun initItemView() = itemsBinding?.apply {
        educationHeader.text = getTranslatedText(R.string.resume_educationInfo)

        conditionHeader.text = getTranslatedText(R.string.resume_deliverConditions)

        etEducationLevel.apply {
            setTitle(getTranslatedText(R.string.g_educationLevel))
            setHint(getTranslatedText(R.string.g_pleaseSelect))
            // Prefilled only when both the level number and the sub-level name are present. The
            // format string joins the translated level and sub-level names.
            if (educationInfo.education != 0 && educationInfo.educationUpN?.isNotEmpty() == true) {
                val educationLevelText = baseActivity.getString(
                    R.string.create_simplified_resume_education_level,
                    getTranslatedText(educationInfo.educationN),
                    getTranslatedText(educationInfo.educationUpN)
                )
                setText(educationLevelText)
            }
            setOnClickListener {
                onEducationLevelItemClick()
            }
        }

        schoolDaytime.text = getTranslatedText(R.string.resume_dayDivision)
        schoolNighttime.text = getTranslatedText(R.string.resume_nightDivision)
        schoolInservice.text = getTranslatedText(R.string.resume_inServiceProgram)
        // The listener is attached before the initial check below. Checking a button
        // programmatically therefore also writes educationSystem and its name from the loaded
        // list.
        educationSystemView.setOnCheckedChangeListener { _: RadioGroup?, checkedId: Int ->
            educationSystemTypeList?.let {
                onEducationSystemSelected(it, checkedId)
            }
        }
        // Maps a saved system of 1, 2 or 4 to its radio button, and anything else, including 0, to
        // daytime. For example, a saved 4 checks the in-service button, and the listener then
        // stores entry 2 of educationSystemTypeList.
        when (educationInfo.educationSystem) {
            1 -> schoolDaytime.isChecked = true
            2 -> schoolNighttime.isChecked = true
            4 -> schoolInservice.isChecked = true
            else -> schoolDaytime.isChecked = true
        }

        etSchoolName.apply {
            setTitle(getTranslatedText(R.string.g_schoolName))
            setHint(getTranslatedText(R.string.resume_pleaseFillin))
            // The school name is not typed. Clicking opens the school search, whose callback
            // writes educationInfo.school and this text.
            setText(getTranslatedText(educationInfo.school))
            setOnClickListener {
                onSchoolItemClick()
            }
        }

        etMajorName.apply {
            val majorName = getString(
                R.string.create_simplified_major_name,
                getTranslatedText(R.string.g_departmentName),
                getTranslatedText(R.string.resume_major)
            )
            setTitle(majorName)
            setHint(getTranslatedText(R.string.resume_pleaseFillin))
            // Every edit to the major field is written straight into educationInfo.majorDes, and
            // the confirm button is rechecked, since checkData needs at least 2 characters.
            setDoAfterTextChanged {
                educationInfo.majorDes = it
                checkConfirmButtonEnable()
            }
            setText(getTranslatedText(educationInfo.majorDes))
        }

        etJobType.apply {
            setTitle(getTranslatedText(R.string.g_jobCategoryType))
            setHint(getTranslatedText(R.string.g_pleaseSelect))
            // Shows the default role name from jobConditionsData until the user picks a type.
            setText(jobConditionsData.roleN ?: "")
            setOnClickListener {
                onJobTypeItemClick()
            }
        }

        doJobNowTitle.text = getTranslatedText(R.string.resume_canYouDoJobNow)
        doJobNowYes.text = getTranslatedText(R.string.resume_acceptable)
        doJobNowNo.text = getTranslatedText(R.string.resume_notAccepted)
        // Maps the yes and no buttons to fastOnJob values 1 and 0. Other ids leave the value
        // unchanged.
        doJobNowRadioGroup.setOnCheckedChangeListener { _: RadioGroup?, checkedId: Int ->
            when (checkedId) {
                doJobNowYes.id -> {
                    jobConditionsData.fastOnJob = 1
                }

                doJobNowNo.id -> {
                    jobConditionsData.fastOnJob = 0
                }
            }
        }
        // Checked after the listener is attached, so fastOnJob starts at 0 through the listener.
        doJobNowNo.isChecked = true

        etJobApplyKeyword.apply {
            setTitle(getTranslatedText(R.string.g_applyJobName))
            setHint(getTranslatedText(R.string.resume_pleaseFillin))
            // Input is capped at KEYWORD_MAX_LENGTH characters.
            setMaxLength(KEYWORD_MAX_LENGTH)
        }

        // Suggestions for the typed keyword are shown in this list through keywordAdapter.
        rvRelatedKeyword.apply {
            layoutManager = LinearLayoutManager(baseActivity)
            adapter = keywordAdapter
        }
        // Attached after the field is configured. The related-keyword click handler detaches and
        // reattaches the same watcher around its own setText.
        setApplyKeywordTextWatcher()

        etJobDuty.apply {
            setTitle(getTranslatedText(R.string.resume_applyJobCategory))
            setHint(getTranslatedText(R.string.g_pleaseSelect))
            setOnClickListener {
                // Opens the category search with the current selection. The result comes back
                // through jobDutySearchCallback.
                onJobDutyItemClick()
            }
        }

        tvRecommendJobCategory.apply {
            text = getTranslatedText(R.string.firstSelectJobConditions_pleaseSelectSuggestedCategory)
        }

        etJobArea.apply {
            setTitle(getTranslatedText(R.string.g_workPlace))
            setHint(getTranslatedText(R.string.g_pleaseSelect))
            setOnClickListener {
                // Opens the area search screen. Its result replaces selectedCityList through
                // jobAreaSearchCallback.
                onJobAreaItemClick()
            }
            setEndIconClickListener {
                // Asks for both fine and coarse location. The launcher callback from onCreate
                // decides whether the location can be read.
                requestLocationPermissionLauncher?.launch(
                    arrayOf(
                        ACCESS_FINE_LOCATION,
                        ACCESS_COARSE_LOCATION
                    )
                )
            }
        }
    }

    private fun checkConfirmButtonEnable() {
        // Sets both buttons, though only the inflated layout's button is non-null.
        registerConfirmButton?.isEnabled = checkData()
        resumeMainConfirmButton?.isEnabled = checkData()
    }

    private fun checkData(): Boolean {
        // All conditions must hold: a nonzero role with a name, a keyword of at least 2
        // characters, at least one category and one city, a set education level and system with
        // names, and a school and major of at least 2 characters each. For example, a major of "A"
        // keeps confirm disabled.
        return jobConditionsData.role != 0 &&
            !jobConditionsData.roleN.isNullOrEmpty() &&
            (etJobApplyKeyword?.text ?: "").length >= 2 &&
            selectedDutyList.isNotEmpty() &&
            selectedCityList.isNotEmpty() &&
            educationInfo.education != 0 &&
            !educationInfo.educationN.isNullOrEmpty() &&
            educationInfo.educationSystem != 0 &&
            !educationInfo.educationSystemN.isNullOrEmpty() &&
            !educationInfo.school.isNullOrEmpty() && educationInfo.school.length >= 2 &&
            !educationInfo.majorDes.isNullOrEmpty() && educationInfo.majorDes.length >= 2
    }

    private fun onJobTypeItemClick() {
        // 找出現在選取的項目
        val selectedJobTypeList = ArrayList(mJobTypes.filter { it.no == jobConditionsData.role })
        setCustomBottomViewSheet(
            getTranslatedText(R.string.g_jobCategoryType),
            { onJobTypeItemClickSelect() },
            mJobTypes,
            ArrayList(selectedJobTypeList),
            true
        )
        // The sheet's count starts at the number of preselected entries. When a role is already
        // set and isFirst is true, the check button is clicked before the sheet is shown.
        customBottomSheet.setCountArray(selectedJobTypeList.size)
        if (selectedJobTypeList.isNotEmpty() && customBottomSheet.isFirst) {
            customBottomSheet.checkButton.callOnClick()
        }
        customBottomSheet.show()
    }

    private fun onJobTypeItemClickSelect() {
        bottomSheetCheckBoxAdapter.des?.let {
            // 判斷是否有選取
            if (it.isNotEmpty()) {
                // Only the first ticked entry is used, even if the adapter holds more.
                val clickBaseMenuType = bottomSheetCheckBoxAdapter.des[0]
                val workTypeTitle = clickBaseMenuType.des ?: ""

                when (clickBaseMenuType.no) {
                    // Roles 2 and 4 open a second sheet for work types. Role and jobType are
                    // committed only when that sheet confirms a selection, so closing it keeps the
                    // previous values.
                    2, 4 -> {
                        showPartTimeBottomSheet(workTypeTitle) { dataArray: ArrayList<BaseMenuType> ->
                            jobConditionsData.role = clickBaseMenuType.no
                            jobConditionsData.roleN = clickBaseMenuType.des
                            // Stores the value getTotalNo derives from the chosen types.
                            // showPartTimeBottomSheet later tests jobType bit by bit against each
                            // option number.
                            jobConditionsData.jobType = getTotalNo(dataArray)
                            jobConditionsData.jobTypeN = getDesText(dataArray)
                            itemsBinding?.apply {
                                // The field shows the role title followed by the chosen work type
                                // names in parentheses.
                                etJobType?.setText(workTypeTitle + "(" + jobConditionsData.jobTypeN + ")")
                            }
                            checkConfirmButtonEnable()
                        }
                    }

                    else -> {
                        // Other roles commit immediately. jobType is reset to 0 and its name to
                        // null, so part-time details from an earlier choice are not sent.
                        customBottomSheet.dismiss()

                        jobConditionsData.role = clickBaseMenuType.no
                        jobConditionsData.roleN = clickBaseMenuType.des // 工作類別
                        jobConditionsData.jobType = 0
                        jobConditionsData.jobTypeN = null
                        itemsBinding?.etJobType?.setText(getTranslatedText(jobConditionsData.roleN))

                        checkConfirmButtonEnable()
                    }
                }
            }
        }
    }

    private fun showPartTimeBottomSheet(
        workTypeText: String,
        onSelected: (ArrayList<BaseMenuType>) -> Unit
    ) {
        // The synthetic "All" option numbered 0 must stay at index 0, because first() and drop(1)
        // below rely on that position.
        val workTypeOptions = ArrayList<BaseMenuType>()
        workTypeOptions.add(BaseMenuType(0, getTranslatedText(R.string.searchResult_all)))

        // Only the work types whose name contains the chosen role's title are listed for that
        // role.
        val workTypeList = mArrWorkType.filter { workType ->
            workType.des?.contains(workTypeText) == true
        }
        workTypeOptions.addAll(workTypeList)

        // 顯示目前選取
        val checkedOptions = workTypeOptions.filter {
            (it.no and jobConditionsData.jobType) > 0
        }.toMutableList()
        // 過濾掉"全選"
        val concreteWorkTypes = workTypeOptions.drop(1)
        // The sets compare only the real work types. "All" has no 0, so it never lands in
        // checkedOptions through the mask. If the saved mask matches nothing, or matches every
        // listed work type, the sheet shows "All" instead. For example, with types 1, 2 and 4 and a
        // jobType of 7, every bit matches, so only "All" is ticked.
        val concreteWorkTypeNos = concreteWorkTypes.map { it.no }.toSet()
        val checkedWorkTypeNos = checkedOptions.map { it.no }.toSet()
        // 沒選到 or item 都有被選取 通找成勾"全選"
        if (checkedOptions.isEmpty() || checkedWorkTypeNos == concreteWorkTypeNos) {
            checkedOptions.clear()
            checkedOptions.add(workTypeOptions.first())
        }
        // A new list and adapter are built each time, so the sheet reflects the current jobType
        // mask.
        val bottomSheetView: RecyclerView = RecyclerView(baseActivity).apply {
            layoutManager = LinearLayoutManager(baseActivity)
        }
        // The adapter gets copies of both lists, so ticking boxes in the sheet does not change
        // workTypeOptions or checkedOptions.
        val partTimeAdapter = BottomSheetCheckBoxAdapter(
            baseActivity,
            ArrayList(workTypeOptions),
            ArrayList(checkedOptions),
            false,
            this
        )
        bottomSheetView.adapter = partTimeAdapter

        customBottomSheet.apply {
            setCountArray(checkedOptions.size)
            addView(
                workTypeText + " " + getTranslatedText(R.string.resume_jobType),
                {
                    // An empty selection does nothing.
                    val selected = partTimeAdapter.des
                    if (selected.isNotEmpty()) {
                        // Picking "All" expands to every concrete work type in concreteWorkTypes,
                        // so the 0 entry never reaches onSelected. With nothing ticked, the tap is
                        // ignored and the sheet stays open.
                        onSelected.invoke(ArrayList(if (selected.any { it.no == 0 }) concreteWorkTypes else selected))
                        customBottomSheet.dismiss()
                    }
                },
                workTypeText,
                bottomSheetView,
                true
            )
            // The sheet's check button is marked selected after the page is added.
            checkButton.isSelected = true
        }
    }

    private fun onEducationLevelItemClick() {
        // The binding is captured when the sheet opens, and the click does nothing if the view is
        // already gone.
        val binding = itemsBinding ?: return
        // Preselects the saved level. A null lookup result becomes an empty list, so nothing is
        // ticked.
        val selectedEducationLevelList =
            getDeslist(educationInfo.education, educationTypeList)
                ?: ArrayList()

        setCustomBottomViewSheet(
            getTranslatedText(R.string.g_educationLevel),
            { onEducationLevelItemClickSelect(binding) },
            educationTypeList,
            selectedEducationLevelList,
            true
        )
        customBottomSheet.apply {
            show()
            // When a level is already saved, the check button is clicked after showing the sheet.
            if (selectedEducationLevelList.isNotEmpty()) {
                checkButton.callOnClick()
            }
        }
    }

    private fun onEducationLevelItemClickSelect(binding: CreateSimplifiedResumeItemsBinding) {
        bottomSheetCheckBoxAdapter.des?.let {
            if (it.isNotEmpty()) {
                // The first ticked level is kept, and the sub-level sheet opens with the level's
                // name as its title.
                val educationInfoType = bottomSheetCheckBoxAdapter.des[0]
                val educationLevelName = educationInfoType.des ?: ""
                showEducationLevelStatusView(
                    educationLevelName
                ) { dataArray: ArrayList<BaseMenuType> ->
                    if (dataArray.isNotEmpty()) {
                        educationInfo.education = educationInfoType.no
                        educationInfo.educationN = educationLevelName

                        educationInfo.educationUp = dataArray[0].no
                        educationInfo.educationUpN = dataArray[0].des

                        val educationLevelText = baseActivity.getString(
                            R.string.create_simplified_resume_education_level,
                            educationInfo.educationN,
                            educationInfo.educationUpN
                        )
                        binding.apply {
                            etEducationLevel.setText(educationLevelText)
                            // The chosen level decides the major field. Level 1 hides the field
                            // and fills majorDes itself, because the user can no longer edit it.
                            // Level 9 prefills and shows the field. Any other level clears it, so
                            // confirm stays off until a major of at least 2 characters is typed.
                            when (educationInfo.education) {
                                1 -> {
                                    // "1 國中以下" 專業領域不需填寫
                                    // 預設填入 180101 綜合類
                                    educationInfo.major = "180101"
                                    educationInfo.majorN = getTranslatedText(
                                        baseActivity.getString(R.string.resume_general_synthesis)
                                    )
                                    // 預設填入 一般
                                    educationInfo.majorDes =
                                        baseActivity.getString(R.string.general)

                                    etMajorName.visibility = View.GONE
                                    etMajorName.setText(educationInfo.majorDes)
                                }

                                9 -> {
                                    // "9 其他" 專業領域預設選取一般項目
                                    // 額外設定 中文名稱1
                                    educationInfo.major = "180101"
                                    educationInfo.majorN = getTranslatedText(
                                        baseActivity.getString(R.string.resume_general_synthesis)
                                    )
                                    // 額外設定 中文名稱2
                                    educationInfo.majorDes = getTranslatedText(
                                        baseActivity.getString(R.string.general)
                                    )

                                    etMajorName.visibility = View.VISIBLE
                                    etMajorName.setText(educationInfo.majorDes)
                                }

                                else -> {
                                    educationInfo.majorDes = ""

                                    etMajorName.visibility = View.VISIBLE
                                    etMajorName.setText("")
                                }
                            }
                            checkConfirmButtonEnable()
                        }
                    }
                }
            }
        }
    }

    @SuppressLint("InflateParams")
    private fun showEducationLevelStatusView(
        selectedEducationLevelText: String,
        onSelected: (ArrayList<BaseMenuType>) -> Unit
    ) {
        val bottomSheetView: RecyclerView = RecyclerView(baseActivity).apply {
            layoutManager = LinearLayoutManager(baseActivity)
        }
        // Preselects the saved sub-level from educationUp.
        val selectedEducationLevelUpList =
            getDeslist(educationInfo.educationUp, educationLevelTypeList)
        val adapter = BottomSheetCheckBoxAdapter(
            baseActivity,
            educationLevelTypeList,
            selectedEducationLevelUpList,
            true,
            null
        )
        bottomSheetView.adapter = adapter

        customBottomSheet.apply {
            checkButton.isSelected = true
            addView(
                getTranslatedText(R.string.g_educationLevel),
                {
                    // Dismisses first, then passes the adapter's selection, which may be empty.
                    // The caller ignores an empty selection.
                    customBottomSheet.dismiss()
                    onSelected(adapter.des)
                },
                selectedEducationLevelText,
                bottomSheetView,
                true
            )
        }
    }

    private fun onEducationSystemSelected(typeList: List<BaseMenuType>, checkedId: Int) {
        // Maps each radio id to a fixed list position: daytime to 0, nighttime to 1, in-service to
        // 2. A list shorter than that position leaves educationInfo unchanged.
        when (checkedId) {
            R.id.school_daytime -> {
                typeList.getOrNull(0)?.apply {
                    educationInfo.educationSystem = no
                    educationInfo.educationSystemN = des
                }
            }

            R.id.school_nighttime -> {
                typeList.getOrNull(1)?.apply {
                    educationInfo.educationSystem = no
                    educationInfo.educationSystemN = des
                }
            }

            R.id.school_inservice -> {
                typeList.getOrNull(2)?.apply {
                    educationInfo.educationSystem = no
                    educationInfo.educationSystemN = des
                }
            }
        }
    }

    private fun onSchoolItemClick() {
        schoolSearchOption = 0
        // The current education level is stored in DataManager before the search opens.
        DataManager.getInstance(baseActivity).setData(DataManagerKey.RESUME_SCHOOL_EDUCATION, educationInfo.education)
        // Picks the search option code from the education level. Levels 0, 2, 3 and 9 use 1005,
        // level 1 uses 1004, and levels 4 to 6 use 1003. Any other level keeps the 0 set just
        // above.
        when (educationInfo.education) {
            0, 2, 3 -> {
                schoolSearchOption = 1005
            }
            1 -> {
                schoolSearchOption = 1004
            }
            4, 5, 6 -> {
                schoolSearchOption = 1003
            }
            9 -> {
                schoolSearchOption = 1005
            }
            else -> {}
        }

        // A cached school list opens the search at once. An empty cache downloads the list first.
        val searchSchoolList = PreferenceHelper.getSearchSchoolList()
        if (searchSchoolList.isEmpty()) {
            getSchoolList()
        } else {
            searchTypeAndTrade(
                searchSchoolList, ArrayList(), schoolSearchCallback, schoolSearchOption, 1, false, true
            )
        }
    }

    private fun getSchoolList() {
        ApiManager.getInstance().getSchoolList(20083
        ) { data: ResultHttpData? ->
            super.onResult(data)
            data?.rtnData?.let { rtnData ->
                (rtnData as? Array<*>)?.mapNotNull { it as? BaseOptionType }?.let { options ->
                    if (options.isNotEmpty()) {
                        // The list is cached as JSON and then read back through PreferenceHelper,
                        // so the downloaded path and the cached path pass the search the same
                        // list.
                        PreferenceHelper.setSearchSchoolList(Gson().toJson(options))
                        // Nothing is selected yet, as on the cached path.
                        searchTypeAndTrade(
                            PreferenceHelper.getSearchSchoolList(),
                            ArrayList(),
                            schoolSearchCallback,
                            schoolSearchOption,
                            1,
                            false,
                            true
                        )
                    }
                }
            }
        }
    }

    private fun onJobDutyItemClick() {
        // A role of 32 is searched as 16. Every other role is passed unchanged.
        val role = if (jobConditionsData.role == 32) 16 else jobConditionsData.role
        searchTypeAndTrade(
            role,
            selectedDutyList,
            jobDutySearchCallback,
            1,
            5,
            false,
            true,
            true
        )
    }

    private fun onJobAreaItemClick() {
        // Opens with the current cities, so the area screen starts from the existing selection.
        val jobAreaFragment = SearchJobAreaFragment.newInstance(
            selectedCityList,
            10,
            jobAreaSearchCallback
        )
        gotoNextPage(jobAreaFragment!!, null, true)
    }

    private fun onRelatedKeywordItemClick(): RelatedKeywordAdapter.OnItemClickListener {
        return object : RelatedKeywordAdapter.OnItemClickListener {
            override fun onItemClick(text: String) {
                // Skipped when the view is already destroyed.
                itemsBinding?.apply {
                    // Requests still pending for the typed text would reshow the list and
                    // overwrite the categories.
                    recommendKeyJob?.cancel()
                    predictJobCategoryJob?.cancel()
                    Utils.hideKeyboard(baseActivity)
                    etJobApplyKeyword.clearFocus()
                    cvRelatedKeyword.visibility = View.GONE
                    // The watcher is removed before setText and restored after it. Otherwise the
                    // programmatic text would start a new suggestion request and reopen the list
                    // that was just hidden. Only the category prediction runs for the picked text.
                    removeApplyKeywordTextWatcher()
                    etJobApplyKeyword.setText(text)
                    // Moves the cursor to the end of the inserted suggestion.
                    etJobApplyKeyword.editText.setSelection(text.length)
                    setApplyKeywordTextWatcher()
                    callApiPredictJobCategory(text)
                }
            }
        }
    }

    private fun setApplyKeywordTextWatcher() = itemsBinding?.apply {
        etJobApplyKeyword.setDoAfterTextChanged { text ->
            recommendKeyJob?.cancel()
            predictJobCategoryJob?.cancel()
            if (text.isNotEmpty()) {
                relatedKeywordView?.visibility = View.VISIBLE
                callApiRecommendKey(text)
                callApiPredictJobCategory(text)
            } else {
                // Clearing the text hides both the suggestion list and the recommended category
                // chips.
                relatedKeywordView?.visibility = View.GONE
                recommendJobCategoryGroup.visibility = View.GONE
            }
            // Rechecked on every edit because checkData needs a keyword of at least 2 characters.
            checkConfirmButtonEnable()
        }
    }

    fun removeApplyKeywordTextWatcher(): CreateSimplifiedResumeItemsBinding? = itemsBinding?.apply {
        // Passing null to setDoAfterTextChanged removes the watcher, so later text changes start
        // no requests until setApplyKeywordTextWatcher runs again.
        etJobApplyKeyword.setDoAfterTextChanged(null)
    }

    private fun callApiPredictJobCategory(keyword: String) {
        // Blank text starts no prediction.
        if (keyword.isEmpty()) return
        // Launched in the fragment's lifecycleScope, so the request is also cancelled when the
        // fragment is destroyed. The fragment itself is passed so the request function can reach
        // back into it.
        predictJobCategoryJob = lifecycleScope.launch {
            callApiPredictJobCategoryRequest(keyword, this@CreateSimplifiedResumeFragment)
        }
    }

    private fun callApiRecommendKey(keyword: String) {
        recommendKeyJob = lifecycleScope.launch {
            // This two-argument call resolves to the package-level overload that takes the
            // coroutine scope, not to this one-argument method.
            callApiRecommendKey(this, keyword)
        }
    }

    internal fun setRelatedKeywordView(keywordDataArrayList: List<KeywordData>, keyword: String) {
        if (keywordDataArrayList.isNotEmpty()) {
            // Each suggestion is paired with the typed keyword. Once the list update is committed,
            // the visible height is limited to three items.
            keywordAdapter.submitList(keywordDataArrayList.map { it.keyword }
                .map { RelatedKeywordViewData(it, keyword) }) {
                rvRelatedKeyword?.let {
                    Method.limitMaxVisibleItems(it, 3)
                }
            }
            relatedKeywordView?.visibility = View.VISIBLE
        } else {
            // An empty result hides the suggestion card.
            relatedKeywordView?.visibility = View.GONE
        }
    }

    private fun setBackPressedCallback() {
        // The callback stays enabled, so this fragment takes every back press while it is active.
        baseActivity.onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                when (viewData) {
                    is CreateSimplifiedResumeViewData.Register -> {
                        // In Register, back does nothing while this fragment is the last one in
                        // the manager. When another fragment is on top, it navigates back.
                        if (fragmentManager?.fragments?.last() !is CreateSimplifiedResumeFragment) {
                            gotoBack()
                        }
                    }

                    is CreateSimplifiedResumeViewData.ResumeMain -> {
                        // In ResumeMain, back asks for confirmation while this fragment is on top.
                        // Otherwise it navigates back directly.
                        if (fragmentManager?.fragments?.last() is CreateSimplifiedResumeFragment) {
                            showLeaveReminderDialog { gotoBack() }
                        } else {
                            gotoBack()
                        }
                    }

                    else -> {}
                }
            }
        })
    }

    /**
     * 設置GPS暫存地點為個人地點
     */
    @SuppressLint("MissingPermission")
    private fun setAreaDataFromLocation() {
        // 設置區域選取
        val gson = Gson()
        // Parses the cached city list through a TypeToken, so Gson builds BaseOptionType elements
        // rather than generic maps.
        val jsonStr = PreferenceHelper.getCityList()
        val type = object : TypeToken<ArrayList<BaseOptionType>>() {
        }.type
        val cityList = gson.fromJson<ArrayList<BaseOptionType>>(jsonStr, type)
        val manager = baseActivity.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Called only from the permission launcher after a location permission is granted. A null
        // last known location shows the GPS error toast.
        val loc: Location? = Utils.getLastKnownLocation(manager, baseActivity)
        if (loc != null) {
            val matchedCity = Utils.getCurrentAreaFromGPS(baseActivity, loc, cityList)
            if (matchedCity != null) {
                // A matched city replaces the whole selection with that one city. For example, two
                // previously chosen cities become just the located one.
                selectedCityList.clear()
                selectedCityList.add(matchedCity)
                Toast.makeText(
                    baseActivity,
                    baseActivity.getString(R.string.get_location_done),
                    Toast.LENGTH_SHORT
                ).show()
                itemsBinding?.apply {
                    etJobArea?.apply {
                        setText(getHasNameBText(selectedCityList.optionTranslate())?.replace(",", "\n") ?: "")
                    }
                }
                checkConfirmButtonEnable()
            } else {
                Toast.makeText(
                    baseActivity,
                    baseActivity.getString(R.string.get_location_fail),
                    Toast.LENGTH_SHORT
                ).show()
            }
        } else {
            val str = baseActivity.getString(R.string.Msg_GpsError)
            Toast.makeText(baseActivity, str, Toast.LENGTH_LONG).show()
        }
    }

    private fun setFragmentResultListener() {
        setFragmentResultListener(CustomAlertDialogFragment.REQUEST_KEY) { _, bundle ->
            if (bundle.getBoolean(CustomAlertDialogFragment.POSITIVE_BUTTON_CLICK)) {
                gotoBack()
                val resumeData = ResumeData().apply {
                    resumeGuid = createdResumeGuid
                    resumeName = createdResumeName
                    // Missing steps become an empty list, so ResumeData never receives a null step
                    // list.
                    resumeStep = ArrayList(createdResumeStep ?: emptyList())
                }
                // The detail page's data is stored in DataManager under RESUME_DATA before
                // navigating.
                DataManager.getInstance(baseActivity).setData(DataManagerKey.RESUME_DATA, resumeData)
                val resumeDetailFragment = ResumeDetailFragment.newInstance(
                    resumeDetailDefaultViewData = resumeData.convertToResumeDetailDefaultViewData()
                )
                gotoNextPage(resumeDetailFragment)
            } else if (bundle.getBoolean(CustomAlertDialogFragment.NEGATIVE_BUTTON_CLICK)) {
                gotoBack()
            }
        }
    }

    /**
     * Repeats the dispatcher callback's choice: Register ignores back while this fragment is on
     * top, and ResumeMain confirms before leaving.
     */
    override fun handleOnBackPressed() {
        when (viewData) {
            is CreateSimplifiedResumeViewData.Register -> {
                if (fragmentManager?.fragments?.last() !is CreateSimplifiedResumeFragment) {
                    gotoBack()
                }
            }

            is CreateSimplifiedResumeViewData.ResumeMain -> {
                if (fragmentManager?.fragments?.last() is CreateSimplifiedResumeFragment) {
                    showLeaveReminderDialog { gotoBack() }
                } else {
                    gotoBack()
                }
            }

            else -> {}
        }
    }

    private fun showLeaveReminderDialog(leaveButtonClick: () -> Unit) {
        // Not cancelable, so the user must pick a button. Only confirm logs the leave event and
        // runs the leave action. Cancel just closes the dialog.
        PromptMessageDialog.newInstanceWithDefaultStyle(
            baseActivity,
            getTranslatedText(R.string.g_tips),
            getTranslatedText(R.string.resume_exitWithoutSavingWarning),
            getTranslatedText(R.string.g_cancel),
            getTranslatedText(R.string.g_sure),
            isCancelable = false
        )
            .setCallback(object : PromptMessageDialog.PromptMessageCallback {
                override fun onConfirm() {
                    FirebaseAnalyticsManager.sendEvent(
                        baseActivity.getString(R.string.event_resume_add_new_simplified_leave),
                        CatchLogEvent.CLICK
                    )
                    leaveButtonClick()
                }
            }).show(childFragmentManager)
    }

    private fun showCreateSuccessDialog() {
        // Each span covers the whole text, giving the main tip a black colour and the extra tip
        // pink.
        val description = SpannableString(getTranslatedText(R.string.resume_basicResumeCompletedTips)).apply {
            setSpan(
                ForegroundColorSpan(ContextCompat.getColor(baseActivity, R.color.black_text_color)),
                0,
                length,
                0
            )
        }
        val extraDescription = SpannableString(getTranslatedText(R.string.resume_nextStepFillPlusItemsTips)).apply {
            setSpan(
                ForegroundColorSpan(ContextCompat.getColor(baseActivity, R.color.pink)),
                0,
                length,
                0
            )
        }
        // Shown on parentFragmentManager, the manager whose fragment result listener was set in
        // onCreate.
        CustomAlertDialogFragment.newInstance(
            viewData = CustomAlertDialogViewData(
                title = getTranslatedText(R.string.resume_completeBasicResume),
                message = description,
                messageExtra = extraDescription,
                positiveButtonText = getTranslatedText(R.string.resume_save),
                negativeButtonText = getTranslatedText(R.string.searchResult_nextStep)
            )
        ).show(parentFragmentManager, "")
    }

    internal fun showSimpleMessage(message: String) {
        // Used for failed update responses. It shows the server message with a single confirm
        // button.
        PromptMessageDialog.newInstanceWithDefaultStyle(
            baseActivity,
            getTranslatedText(R.string.g_tips),
            message,
            null,
            getTranslatedText(R.string.g_sure),
            true,
            false
        ).show(childFragmentManager)
    }

    /**
     * The part-time mode is set for roles 2 and 4, and full time for every other role. The tab bar
     * is null when the activity is not a MainActivity and is passed on as null.
     */
    private fun setAppMode() = (activity as? MainActivity)?.bottomTabBar
        .let { homeBottomTabBar: HomeBottomTabBar? ->
            // 兼職: role 2, 4
            if (jobConditionsData.role == 2 || jobConditionsData.role == 4) {
                AppModeHelper.setAppMode(HomeGuideFragment.JobType.PART_TIME, homeBottomTabBar)
            } else {
                AppModeHelper.setAppMode(HomeGuideFragment.JobType.FULL_TIME, homeBottomTabBar)
            }
        }

    private fun callApiCreateResume(
        resumeName: String,
        onSuccess: (String) -> Unit,
    ) {
        // The progress view is shown before the request is launched in lifecycleScope.
        showProgressView()
        lifecycleScope.launch {
            // Calls the package-level request function through its import alias. The alias is
            // needed because, inside this class, the unqualified name would resolve to this member
            // method.
            callApiCreateResumeRequest(resumeName, onSuccess)
        }
    }

    private fun callUpdateEducationDataApi(resumeGuid: String, onSuccess: () -> Unit) {
        showProgressView()
        // Sends the current educationInfo as the only entry of detailEducation for the new
        // resume's guid, under the request number shown.
        ApiManager.getInstance().sendResumeEducationData(
            20068,
            EducationData().apply { detailEducation = arrayListOf(educationInfo) },
            resumeGuid,
            userData
        ) { data: ResultHttpData? ->
            dismissProgressView()
            onResult(data)
            (data?.rtnData as? ResumeStatusResult)?.let { result: ResumeStatusResult ->
                if (result.isStatus) {
                    onSuccess()
                } else {
                    showSimpleMessage(result.message)
                }
            }
        }
    }

    private fun callUpdateJobConditionDataApi(resumeGuid: String, onSuccess: (List<ResumeStep>) -> Unit) {
        // Copies the form into jobConditionsData just before sending. For example, categories
        // numbered 101 and 205 become duty "101,205".
        jobConditionsData.apply {
            position0 = etJobApplyKeyword?.text
            duty = selectedDutyList.map { it.no }.joinToString(",")
            dutyN = selectedDutyList.joinToString(",") { it.name }
            city = selectedCityList.map { it.no }.joinToString(",")
            cityN = getHasNameBText(selectedCityList) ?: ""
        }
        showProgressView()
        ApiManager.getInstance().sendResumeJobConditionsData(
            20070,
            jobConditionsData,
            resumeGuid,
            userData
        ) { data: ResultHttpData? ->
            dismissProgressView()
            onResult(data)
            (data?.rtnData as? ResumeStatusResult)?.let { result ->
                if (result.isStatus) {
                    // The returned steps are copied into a list and passed on. The ResumeMain flow
                    // stores them for the resume detail page.
                    onSuccess(result.resumeStep.toList())
                } else {
                    showSimpleMessage(result.message)
                }
            }
        }
    }

    internal fun setRecommendJobCategoryChipGroup() {
        // Rebuilt from scratch each time. Recommendations already in selectedDutyList are skipped,
        // and at most five chips are shown. For example, seven recommendations with one already
        // selected leave six, and the first five appear. When none remain, the group is hidden.
        recommendJobCategoryChipGroup?.removeAllViews()
        recommendJobCategories
            .filterNot { recommendJobCategory ->
                selectedDutyList.map { it.no }.contains(recommendJobCategory.no)
            }
            .take(5)
            .let { list ->
                if (list.isEmpty()) {
                    recommendJobCategoryGroup?.visibility = View.GONE
                } else {
                    recommendJobCategoryGroup?.visibility = View.VISIBLE
                    list.forEach { option: BaseOptionType ->
                        val chip = createRecommendJobCategoryChip(option)
                        recommendJobCategoryChipGroup?.addView(chip)
                    }
                }
            }
    }

    private fun createRecommendJobCategoryChip(option: BaseOptionType): Chip = Chip(baseActivity).apply {
        setChipBackgroundColorResource(R.color.core_resume_recruit_condition_chip_background)
        setTextColor(ContextCompat.getColor(baseActivity, R.color.core_text_on_primary))
        text = option.nameA
        setOnClickListener {
            // Adding stops at five selected categories. The click then does nothing.
            if (selectedDutyList.size >= 5) return@setOnClickListener

            selectedDutyList.add(option)
            // Rebuilding after the add removes the clicked chip, because its number is now in
            // selectedDutyList.
            setRecommendJobCategoryChipGroup()

            setSelectedJobCategoryViewText()

            checkConfirmButtonEnable()
        }
    }

    private fun setSelectedJobCategoryViewText() = itemsBinding?.apply {
        if (selectedDutyList.isNotEmpty()) {
            // An empty selection clears the field.
            etJobDuty.setText(getWorkText(selectedDutyList))
        } else {
            etJobDuty.setText("")
        }
    }

    private fun showResumeMainGuide() {
        // Requests the resume-add tutorial and shows the returned image as a non-fullscreen
        // overlay.
        tutorialHelper.getTutorialData(TutorialHelper.Type.RESUME_ADD, false, { picResID, _ ->
            tutorialUIUseCase.showTutorial(picResID, isFull = false)
        })
    }
}
