/*
 * Keeps the user's past searches and keywords as JSON lists in per-type record storage, newest
 * first and capped at ten. It reads them back tolerantly, giving an empty list for missing or
 * unreadable data. It also builds the salary option lists from string arrays once, on first use,
 * and converts a resume's recruit conditions, or a SearchData, into request-ready criteria. The
 * input-search flag is a single process-wide value, set by setInputWorkSearch and read back by
 * isInputWorkSearch.
 */
package dorvovia.app1111.helper

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lorderel.api.ApiManager
import com.lorderel.api.data.ApiAction
import com.lorderel.api.data.JobData.JobConditionsData
import com.lorderel.api.data.JobData.JobListData
import com.lorderel.api.data.JobData.SearchData
import com.lorderel.api.data.JobPost.BaseMenuType
import com.lorderel.api.data.JobPost.BaseOptionType
import com.lorderel.newapi.model.ChangeConditionBody
import com.lorderel.api.data.JobData.toJSONObject
import dorvovia.app1111.Data.SearchConditionTypeData
import dorvovia.app1111.R
import dorvovia.app1111.core_lib.extension.toStringList
import dorvovia.app1111.core_lib.helper.PreferenceHelper
import dorvovia.app1111.core_lib.helper.PreferenceHelper.RecordDataType
import dorvovia.app1111.prefs.UserPreference

/** The searches and keywords the user ran, the search option lists, and conversions of criteria. */
object SearchHelper {
    /**
     * The cap shared by the search history and the keyword history.
     */
    private const val MAX_RECORDS = 10

    /**
     * Held only in memory, so it is false again after the process restarts.
     */
    private var inputWorkSearch = false

    /** Whether the next results come from criteria the user entered (not a suggestion). */
    @JvmStatic
    fun setInputWorkSearch(isInput: Boolean) {
        inputWorkSearch = isInput
    }

    @JvmStatic
    fun isInputWorkSearch(): Boolean = inputWorkSearch

    /**
     * Built once on first access from string arrays whose items have the form "no|text", and
     * "no|text|min" for salary types. It uses the resources of PreferenceHelper's context, so that
     * context must be set before the first call.
     */
    private val conditionTypeData by lazy {
        val resources = PreferenceHelper.context.resources
        // For an item "3|Monthly" the menu entry gets no 3 and text "Monthly". A part before the
        // first '|' that is not a number throws NumberFormatException.
        fun menu(id: Int) = resources.getStringArray(id).map { BaseMenuType(it.substringBefore('|').toInt(), it.substringAfter('|')) }
        SearchConditionTypeData(
            arrSalaryType = resources.getStringArray(R.array.search_salary_type).map {
                // Destructuring needs at least three parts, so an item with fewer throws. Any
                // extra parts are ignored.
                val (no, des, min) = it.split('|')
                SearchConditionTypeData.SalaryType(no.toInt(), des, min.toInt())
            },
            arrSalaryTypeFastOnJob = menu(R.array.search_salary_type_fast_on_job),
            arrSalaryItem = menu(R.array.search_salary_item),
        )
    }

    @JvmStatic
    fun getSearchConditionTypeData(): SearchConditionTypeData = conditionTypeData

    /** Puts [searchData] first in the history of [type], without repeats, keeping the last ten. */
    @JvmStatic
    fun saveSearchRecord(type: RecordDataType, searchData: SearchData) {
        val gson = Gson()
        // The new search is copied and put first. Duplicates are found by comparing their JSON, so
        // an identical older entry is dropped while the newest stays in front. take then keeps the
        // first ten.
        val records = (listOf(searchData.copy()) + getSearchRecord(type)).distinctBy { gson.toJson(it) }.take(MAX_RECORDS)
        RecordDataType.setRecordData(type, gson.toJson(records))
    }

    /** The searches of [type], newest first. */
    @JvmStatic
    fun getSearchRecord(type: RecordDataType): List<SearchData> = read(type, object : TypeToken<List<SearchData>>() {})

    /** Puts [keyword] first in the keyword history of [type]; a blank keyword is not kept. */
    @JvmStatic
    fun saveSearchKeywordRecord(type: RecordDataType, keyword: String) {
        // A keyword that is blank after trimming returns at once, leaving the stored history
        // untouched.
        val word = keyword.trim().ifEmpty { return }
        // Any earlier copy of the same keyword is removed before prepending. Repeating "cashier"
        // therefore moves it to the front instead of duplicating it.
        saveSearchKeywordRecord(type, (listOf(word) + getSearchKeywordRecord(type).filter { it != word }).take(MAX_RECORDS))
    }

    /** Replaces the keyword history of [type]; an empty list clears it. */
    @JvmStatic
    fun saveSearchKeywordRecord(type: RecordDataType, keywords: List<String>) =
        RecordDataType.setRecordData(type, Gson().toJson(keywords))

    @JvmStatic
    fun getSearchKeywordRecord(type: RecordDataType): List<String> = read(type, object : TypeToken<List<String>>() {})

    /**
     * Missing records and JSON that fails to parse both give an empty list. A JSON null literal
     * also ends up empty through orEmpty.
     */
    private fun <T> read(type: RecordDataType, token: TypeToken<List<T>>): List<T> =
        RecordDataType.getRecordData(type)?.let { runCatching { Gson().fromJson(it, token) }.getOrNull() }.orEmpty()

    /** Asks how many jobs [searchData] finds; [callback] gets the count, or -1 when it fails. */
    @JvmStatic
    fun getJobSearchTotalCount(searchData: SearchData, callback: (Int) -> Unit) {
        // Asks for the job list with both numeric arguments at 1, and only totalCount of the reply
        // is used. A success whose data is not JobListData also gives -1.
        ApiManager.getInstance().getJobDataList(
            ApiAction.GET_JOB_LIST, searchData, 1, 1, UserPreference.getUserData(), true
        ) { result -> callback(if (result.isSuccess) (result.rtnData as? JobListData)?.totalCount() ?: -1 else -1) }
    }

    /**
     * The resume's recruit conditions as search criteria: job type, title keyword, categories,
     * areas, industries, shifts, leave system and salary; [updatePeriod] limits the jobs' age
     * (-1 any).
     */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun convertToSearchData(context: Context, conditions: JobConditionsData, updatePeriod: Int): SearchData {
        // Pairs codes with names by position. Codes "2,5" with names "A" give (2,"A") and (5,""),
        // and a code that is not a number becomes 0.
        fun options(codes: String?, names: String?): ArrayList<BaseOptionType> {
            val nameList = names.toStringList()
            return codes.toStringList().mapIndexedTo(ArrayList()) { i, no ->
                BaseOptionType(no.toIntOrNull() ?: 0, nameList.getOrNull(i).orEmpty())
            }
        }
        // The advanced filters take BaseMenuType, so the same pairing is converted item by item.
        fun menus(codes: String?, names: String?) = options(codes, names).mapTo(ArrayList()) { BaseMenuType(it.no, it.name) }
        return SearchData().apply {
            type = conditions.role
            keyword = conditions.position0.orEmpty()
            dutyList = options(conditions.duty, conditions.dutyN)
            areaList = options(conditions.city, conditions.cityN)
            tradeList = options(conditions.trade, conditions.tradeN)
            // The period is stored as text, so -1 becomes "-1".
            xjt = updatePeriod.toString()
            advancedData.workTimeTypeList = menus(conditions.worktime, conditions.worktimeN)
            advancedData.vacationTypeList = menus(conditions.vacation, conditions.vacationN)
            // Salary criteria are set only when a salary type is chosen, meaning non-zero. A
            // minimum of 0 or less leaves the start of the range empty, so salary0 = 0 gives "".
            if (conditions.salaryType != 0) {
                advancedData.salaryData = BaseMenuType(conditions.salaryType, conditions.salaryTypeN)
                advancedData.salaryRangeStart = conditions.salary0.takeIf { it > 0 }?.toString().orEmpty()
            }
        }
    }

    /** The criteria for asking the server which changed search finds more jobs. */
    @JvmStatic
    fun convertToChangeConditionBody(searchData: SearchData): ChangeConditionBody =
        ChangeConditionBody(searchData.toJSONObject().toString())
}
