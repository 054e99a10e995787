/*
 * Supplies the resume pages with their option lists and with helpers that show, collect and word
 * the user's choices. Menu lists come from the resume menu tables, are translated and are built
 * once per fragment. Trade, city and duty lists are parsed from JSON kept in preferences. Option
 * bottom sheets wrap a RecyclerView whose BottomSheetCheckBoxAdapter is kept in a field, so a
 * sheet's confirm handler reads the ticks from it; each new sheet replaces both fields. Larger
 * option sets open a SearchJobPositionFragment page that returns the choice through a
 * SearchCallback.
 */
package dorvovia.app1111.view.newResume

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lorderel.CustomLib.view.CustomBottomSheet.CustomBottomSheet
import com.lorderel.CustomLib.view.MultiPicker.DateData
import com.lorderel.api.data.JobData.EducationData
import com.lorderel.api.data.JobData.JobConditionsData
import com.lorderel.api.data.JobData.ResumeData
import com.lorderel.api.data.JobPost.BaseMenuType
import com.lorderel.api.data.JobPost.BaseOptionType
import dorvovia.app1111.ChangeType
import dorvovia.app1111.InterViewCallback.SearchCallback
import dorvovia.app1111.JobBaseFragment
import dorvovia.app1111.R
import dorvovia.app1111.Utils.DataManagerKey
import dorvovia.app1111.UtilsView.dialog.PromptMessageDialog
import dorvovia.app1111.core_lib.helper.PreferenceHelper
import dorvovia.app1111.extension.menuTranslate
import dorvovia.app1111.helper.SearchHelper
import dorvovia.app1111.manager.FirebaseAnalyticsManager
import dorvovia.app1111.view.CustomView.CustomDatePicker
import dorvovia.app1111.view.JobDetail.DetailAdapter.BottomSheetCheckBoxAdapter
import dorvovia.app1111.view.Search.SearchJobPositionFragment
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Base of the resume screens: the resume option lists, the option bottom sheets, the option
 * pages and the texts built from chosen options.
 */
open class ResumeBaseFragment : JobBaseFragment() {

    /** Screen name sent to analytics on each resume; set by the page before super.onResume(). */
    var mFireBaseEvent: String? = null

    /** Guid of the resume being edited, as stored when its detail page opened. */
    val resumeOid: String
        get() = (mDataManager.getData(DataManagerKey.RESUME_DATA) as? ResumeData)?.resumeGuid.orEmpty()

    /**
     * Backing field of mJobTypes: it is loaded on first read, and a page may set its own list,
     * which later reads return.
     */
    private var jobTypes: ArrayList<BaseMenuType>? = null
    var mJobTypes: ArrayList<BaseMenuType>
        get() = jobTypes ?: menu(MENU_JOB_TYPE).also { jobTypes = it }
        set(value) {
            jobTypes = value
        }
    /**
     * Each list is built on first use and then kept for the fragment's lifetime.
     */
    val mArrWorkType by lazy { menu(MENU_WORK_TYPE) }
    val mWorkTimeTypes by lazy { menu(MENU_WORK_TIME) }
    val mVacationTypes by lazy { menu(MENU_VACATION) }
    val mInternShipTypes by lazy { menu(MENU_INTERNSHIP_TIME) }
    val mGotoWorkDayTypes by lazy { menu(MENU_GOTO_WORK_DAY) }
    val mExperienceYearTypes by lazy { menu(MENU_EXPERIENCE_YEAR) }
    /**
     * A getter, so every read asks SearchHelper again, unlike the lazy lists.
     */
    val mSalaryTypes get() = allSearchConditionTypeData.arrSalaryType

    /**
     * Empty or missing JSON gives an empty list.
     */
    val mTradesTypes by lazy { options(PreferenceHelper.getTradeList()) }
    val mCityTypes by lazy { options(PreferenceHelper.getCityList()) }
    /**
     * Holds the job categories of all four roles in one list. An option that appears under several
     * roles is kept once, by its no, at its first occurrence in DUTY_ROLES order.
     */
    val mDutyTypes by lazy {
        ArrayList(DUTY_ROLES.flatMap { options(PreferenceHelper.getWorkTypeList(it)) }.distinctBy { it.no })
    }

    val allSearchConditionTypeData get() = SearchHelper.getSearchConditionTypeData()

    /**
     * Both fields are replaced by every sheet built below; reading them before the first sheet
     * throws UninitializedPropertyAccessException.
     */
    lateinit var customBottomSheet: CustomBottomSheet
    lateinit var bottomSheetCheckBoxAdapter: BottomSheetCheckBoxAdapter

    override fun onResume() {
        super.onResume()
        // Sent on every resume, so coming back to a page counts again; a null name sends nothing.
        mFireBaseEvent?.let { FirebaseAnalyticsManager.sendScreenName(baseActivity, it) }
    }

    private fun menu(type: Int): ArrayList<BaseMenuType> =
        ChangeType.getInstance().getResumeMenuTypeList(type).menuTranslate()

    /**
     * Null or empty text, and JSON that reads as null, all give an empty list; malformed JSON is
     * not caught here.
     */
    private fun options(json: String?): ArrayList<BaseOptionType> =
        if (json.isNullOrEmpty()) ArrayList()
        else Gson().fromJson(json, object : TypeToken<ArrayList<BaseOptionType>>() {}.type) ?: ArrayList()

    private fun optionListView(list: ArrayList<BaseMenuType>?, selected: ArrayList<BaseMenuType>?, isSingle: Boolean) =
        RecyclerView(baseActivity).apply {
            layoutManager = LinearLayoutManager(baseActivity)
            // The adapter is stored in the field before it is attached, which is how the confirm
            // handlers reach the ticked options.
            bottomSheetCheckBoxAdapter = BottomSheetCheckBoxAdapter(baseActivity, list, selected, isSingle, this@ResumeBaseFragment)
            adapter = bottomSheetCheckBoxAdapter
        }

    /** A titled option sheet whose confirm runs [onConfirm]; the ticks are in bottomSheetCheckBoxAdapter.des. */
    fun setCustomBottomViewSheet(
        title: String,
        onConfirm: () -> Unit,
        list: ArrayList<BaseMenuType>?,
        selected: ArrayList<BaseMenuType>,
        isSingle: Boolean
    ) {
        // SHEET_TYPE is fixed here, while the untitled sheet takes its type from the caller.
        customBottomSheet = CustomBottomSheet(baseActivity, SHEET_TYPE, title, onConfirm, optionListView(list, selected, isSingle), true)
    }

    /** An untitled option sheet; callers set its title and confirm button. */
    fun setCustomBottomSheet(list: ArrayList<BaseMenuType>, selected: ArrayList<BaseMenuType>, isSingle: Boolean, type: Int) {
        customBottomSheet = CustomBottomSheet(baseActivity, type, "", {}, optionListView(list, selected, isSingle), true)
    }

    /**
     * Opens the option page for the options in [json]; the choice comes back through [callback]
     * with [type]. Without [canSelectNone] an empty choice is not handed back; with [isKeepPage]
     * this page stays (hidden) beneath, so its form still shows the choice when it comes back.
     */
    fun searchTypeAndTrade(
        json: String,
        selected: ArrayList<BaseOptionType>,
        callback: SearchCallback,
        type: Int,
        maxCount: Int,
        canSelectNone: Boolean,
        isKeepPage: Boolean
    ) {
        val page = SearchJobPositionFragment()
        // The wrapping callback holds back an empty choice unless canSelectNone is set; a
        // non-empty choice always passes through with the page's result type.
        page.setData(options(json), selected, SearchCallback { resultType, list ->
            if (canSelectNone || list.isNotEmpty()) callback.searchPosition(resultType, list)
        }, type, maxCount)
        if (isKeepPage) hideAndGoToNextPage(page) else gotoNextPage(page)
    }

    /** The job categories of [role] as the options of the page above (a role always has its own list). */
    @Suppress("UNUSED_PARAMETER")
    fun searchTypeAndTrade(
        role: Int,
        selected: ArrayList<BaseOptionType>,
        callback: SearchCallback,
        type: Int,
        maxCount: Int,
        canSelectNone: Boolean,
        isKeepPage: Boolean,
        isSingleRole: Boolean
    ) = searchTypeAndTrade(PreferenceHelper.getWorkTypeList(role), selected, callback, type, maxCount, canSelectNone, isKeepPage)

    /** Bit flags add up, e.g. 1, 2 and 4 give 7. */
    fun getTotalNo(list: ArrayList<BaseMenuType>): Int = list.sumOf { it.no }

    fun getDesText(list: ArrayList<BaseMenuType>): String = getDataDes(list)

    /**
     * Numbers are joined with commas and no spaces, e.g. nos 1 and 4 give "1,4". A null or empty
     * list gives "".
     */
    fun getDataNos(list: List<BaseMenuType>?): String = list.orEmpty().joinToString(",") { it.no.toString() }

    /**
     * A null des adds an empty entry, so the entries keep the same positions as in getDataNos.
     */
    fun getDataDes(list: List<BaseMenuType>?): String = list.orEmpty().joinToString(",") { it.des.orEmpty() }

    /**
     * Returns a new list of the options whose no equals no. A null list gives null, and no match
     * gives an empty list.
     */
    fun getDeslist(no: Int, list: ArrayList<BaseMenuType>?): ArrayList<BaseMenuType>? =
        list?.let { ArrayList(it.filter { type -> type.no == no }) }

    /** "County District" per option, comma-joined; null when nothing is chosen. */
    fun getHasNameBText(list: List<BaseOptionType>): String? =
        list.takeIf { it.isNotEmpty() }?.joinToString(",") {
            // The county (nameB) comes first, then the district (nameA), e.g. "Taipei City" and
            // "Da'an District" give "Taipei City Da'an District". An empty part is dropped without
            // leaving a stray space.
            listOf(it.nameB, it.nameA).filter { name -> name.isNotEmpty() }.joinToString(" ")
        }

    /**
     * nameA is used and name only when nameA is empty; each one is translated before joining.
     */
    fun getWorkText(list: ArrayList<BaseOptionType>): String =
        list.joinToString(",") { getTranslatedText(it.nameA.ifEmpty { it.name }) }

    /**
     * For example, "a,b" becomes "a、b".
     */
    fun getChangeCommaText(text: String): String = text.replace(",", "、")

    /** The internship question applies while the user is still at school. */
    fun checkInternship(educationData: EducationData?): Boolean =
        educationData?.detailEducation.orEmpty().any { it.educationUp == EDUCATION_STUDYING }

    /** A chosen start date, else the chosen waiting time, else "any time" (option 0). */
    fun canWorkDay(data: JobConditionsData?): String {
        // Without conditions data the result is an empty string, and no translation is done.
        data ?: return ""
        val expire = data.expire.orEmpty()
        return when {
            // A non-zero hireToOnboard wins even when a date is stored. A number missing from the
            // menu gives null, which is still handed to getTranslatedText.
            data.hireToOnboard != 0 -> mGotoWorkDayTypes.firstOrNull { it.no == data.hireToOnboard }?.des
            // An expire equal to NO_DATE counts as no date and falls through to option 0; any
            // other non-empty expire is shown as stored.
            expire.isNotEmpty() && expire != NO_DATE -> expire
            else -> mGotoWorkDayTypes.firstOrNull { it.no == 0 }?.des
        }.let { getTranslatedText(it) }
    }

    /** A picker from today up to [years] years ahead, showing [date] ("yyyy/MM/dd") when it is in range. */
    fun getDatePicker(date: String?, years: Int): CustomDatePicker? {
        val today = Calendar.getInstance()
        // The clone keeps adding years from moving today.
        val end = (today.clone() as Calendar).apply { add(Calendar.YEAR, years) }
        // A null, empty or unparsable date gives null here instead of throwing.
        val picked = runCatching { SimpleDateFormat(DATE_FORMAT, Locale.US).parse(date.orEmpty()) }.getOrNull()
        val dateData = DateData().apply {
            startDate = today.timeInMillis
            endDate = end.timeInMillis
            // A parsed date has midnight as its time, while startDate is the current time. So
            // today's own date counts as out of range and falls back to today, which is the same
            // day.
            selectDate = picked?.takeIf { it.time in startDate..endDate } ?: today.time
        }
        return CustomDatePicker(baseActivity).apply { setDefultDate(dateData) }
    }

    fun showCustomDialog(title: String, message: String?, callback: PromptMessageDialog.PromptMessageCallback?) {
        // Only the confirm label is translated here. Shown through childFragmentManager, so the
        // dialog belongs to this fragment; without a callback none is set.
        PromptMessageDialog.newInstanceWithDefaultStyle(
            baseActivity, title, message.orEmpty(), null, getTranslatedText(R.string.g_sure), true, false
        ).apply { callback?.let { setCallback(it) } }.show(childFragmentManager)
    }

    companion object {
        // Resume menu lists of ChangeType.getResumeMenuTypeList (13-15 are the education ones).
        const val MENU_JOB_TYPE = 1
        const val MENU_WORK_TYPE = 2
        const val MENU_WORK_TIME = 4
        const val MENU_VACATION = 5
        const val MENU_INTERNSHIP_TIME = 6
        const val MENU_GOTO_WORK_DAY = 7
        const val MENU_EXPERIENCE_YEAR = 8
        /**
         * Type of the titled sheets built by setCustomBottomViewSheet.
         */
        private const val SHEET_TYPE = 1
        /**
         * The educationUp value that checkInternship treats as still studying.
         */
        private const val EDUCATION_STUDYING = 4
        /**
         * canWorkDay treats an expire equal to this as no date.
         */
        private const val NO_DATE = "1911/01/01"
        private const val DATE_FORMAT = "yyyy/MM/dd"
        /**
         * The roles whose job-category lists make up mDutyTypes; their order decides which copy of
         * a duplicate is kept.
         */
        private val DUTY_ROLES = listOf(1, 2, 4, 16)
    }
}
