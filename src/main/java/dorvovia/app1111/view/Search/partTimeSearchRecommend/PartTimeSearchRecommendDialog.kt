/*
 * Builds a dialog of checkbox sections for hot job categories, cities or both, depending on
 * PageType, and ticks the choices the given criteria already hold. Categories arrive from a server
 * call and get their boxes when the answer comes in, while cities are read from preferences
 * straight away. Each box is kept in a map against its option. On OK or clear, submit reads those
 * maps into a copy of the criteria, can save them as stored preferences, and hands the copy to the
 * Callback.
 */
package dorvovia.app1111.view.Search.partTimeSearchRecommend

import android.app.Dialog
import android.os.Bundle
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lorderel.api.ApiManager
import com.lorderel.api.data.JobData.SearchData
import com.lorderel.api.data.JobData.SearchRecommendHotkey
import com.lorderel.api.data.JobData.TopKeywordData
import com.lorderel.api.data.JobPost.BaseOptionType
import dorvovia.app1111.MainApplication
import dorvovia.app1111.R
import dorvovia.app1111.core_lib.domain.model.PartTimeSearchRecommend
import dorvovia.app1111.core_lib.helper.LanguageHelper
import dorvovia.app1111.core_lib.helper.PreferenceHelper
import dorvovia.app1111.helper.toSearchRecommendLocationsCity
import dorvovia.app1111.holder.MarketingListDataHolder

/**
 * The part-time search preferences: hot job categories and/or cities, ticked from what the criteria
 * already hold. Confirming hands the changed criteria to the [Callback]; with isSaveSetting the
 * choice is also stored as the user's preferences.
 */
class PartTimeSearchRecommendDialog : DialogFragment() {

    /**
     * WorkArea shows only cities, JobRecommend shows only categories, and FirstUse shows both. The
     * `!is` checks in onCreateDialog and submit decide this.
     */
    sealed class PageType(val searchData: SearchData) {
        class JobRecommend(searchData: SearchData) : PageType(searchData)
        class WorkArea(searchData: SearchData) : PageType(searchData)
        /** Both choices, offered on the first use of the part-time home. */
        class FirstUse(searchData: SearchData) : PageType(searchData)
    }

    interface Callback {
        fun onResult(item: SearchData)
    }

    companion object {
        /** [isShowClearButton] adds a button that empties the choice; see the class for [isSaveSetting]. */
        fun newInstance(isShowClearButton: Boolean, pageType: PageType, isSaveSetting: Boolean) =
            PartTimeSearchRecommendDialog().also {
                it.isShowClearButton = isShowClearButton
                it.pageType = pageType
                it.isSaveSetting = isSaveSetting
            }
    }

    private var isShowClearButton = false
    private var isSaveSetting = false
    private var pageType: PageType? = null
    private var callback: Callback? = null
    /**
     * Both maps tie an option to its checkbox. They are filled while the sections are built and
     * read only in submit.
     */
    private val hotkeyBoxes = mutableMapOf<SearchRecommendHotkey, CheckBox>()
    private val cityBoxes = mutableMapOf<BaseOptionType, CheckBox>()

    /**
     * It returns the dialog so a call such as show can be chained after it.
     */
    fun setCallback(callback: Callback) = apply { this.callback = callback }

    fun show(manager: FragmentManager) = show(manager, "PartTimeSearchRecommendDialog")

    private fun tr(id: Int) = LanguageHelper.INSTANCE.getTranslatedText(id)

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val type = pageType
        // With no pageType both sections are built from empty criteria, but submit then returns
        // without answering.
        val searchData = type?.searchData ?: SearchData()
        val content = LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL }
        if (type !is PageType.WorkArea) {
            val section = addSection(content, R.string.home_category)
            // The categories are the part-time hot keywords; the picked ones are ticked.
            ApiManager.getInstance().getTopKeywordData(20103, true) { result ->
                val hotList = (result.rtnData as? TopKeywordData)?.result?.parttime.orEmpty()
                    .map { SearchRecommendHotkey(it.msg, it.params) }
                // The fetched hot list is also kept in MarketingListDataHolder.
                MarketingListDataHolder.INSTANCE.setHotList(hotList)
                // Categories are matched to the criteria by name, and cities below are matched by
                // `no`.
                val picked = searchData.searchRecommendHotkeyList.orEmpty().map { it.name }
                // Boxes appear only when the answer arrives, and submit reads only the boxes
                // present at that moment.
                hotList.forEach { hotkeyBoxes[it] = addBox(section, it.name, it.name in picked) }
            }
        }
        if (type !is PageType.JobRecommend) {
            val section = addSection(content, R.string.home_place)
            // The city list is JSON in preferences. If it is missing or fails to parse, the
            // section stays empty.
            val cities: List<BaseOptionType> = runCatching<List<BaseOptionType>> {
                Gson().fromJson(PreferenceHelper.getCityList(), object : TypeToken<List<BaseOptionType>>() {}.type)
            }.getOrNull().orEmpty()
            // A city counts as picked if any saved location holds its `no`.
            val picked = searchData.searchRecommendLocations.orEmpty().flatMap { it.cities }.map { it.no }
            cities.forEach { cityBoxes[it] = addBox(section, it.name, it.no in picked) }
        }
        val builder = AlertDialog.Builder(requireContext())
            .setTitle(tr(R.string.home_searchRecommendTitle))
            .setView(ScrollView(requireContext()).apply { addView(content) })
            .setPositiveButton(tr(R.string.g_sure)) { _, _ -> submit(searchData, false) }
            .setNegativeButton(tr(R.string.g_cancel), null)
        // The clear button runs the same submit, but with every choice emptied.
        if (isShowClearButton) builder.setNeutralButton(tr(R.string.resume_clean)) { _, _ -> submit(searchData, true) }
        return builder.create()
    }

    private fun addSection(content: LinearLayout, titleId: Int): LinearLayout {
        // This converts 16 dp to pixels, so a density of 2.0 gives 32 px.
        val padding = (16 * resources.displayMetrics.density).toInt()
        content.addView(TextView(requireContext()).apply {
            text = tr(titleId)
            setPadding(padding, padding, padding, 0)
        })
        return LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, 0, padding, 0)
            content.addView(this)
        }
    }

    private fun addBox(section: LinearLayout, label: String, isChecked: Boolean) = CheckBox(section.context).apply {
        text = label
        this.isChecked = isChecked
        section.addView(this)
    }

    /** The criteria with the ticked choices (none with [isClear]) in place of the former ones. */
    private fun submit(searchData: SearchData, isClear: Boolean) {
        // Without a pageType nothing is changed or answered.
        val type = pageType ?: return
        // The result is a copy, and only its fields are reassigned, so the criteria given in keep
        // their lists.
        val result = searchData.copy()
        // With isClear both lists are empty whatever is ticked.
        val hotkeys = hotkeyBoxes.filter { !isClear && it.value.isChecked }.keys.toList()
        val cities = cityBoxes.filter { !isClear && it.value.isChecked }.keys.toList()
        // Each field is replaced only when its section was shown, so the other one passes through
        // as it was.
        if (type !is PageType.WorkArea) result.searchRecommendHotkeyList = hotkeys
        // Given an address-only location A and a city location B, ticking cities X and Y gives [A,
        // {X, Y}]. With nothing ticked it gives just [A].
        if (type !is PageType.JobRecommend) {
            // Saved addresses stay; the cities are replaced by the ticked ones.
            result.searchRecommendLocations = result.searchRecommendLocations.orEmpty().filter { it.cities.isEmpty() } +
                listOfNotNull(cities.takeIf { it.isNotEmpty() }?.toSearchRecommendLocationsCity())
        }
        if (isSaveSetting) {
            val repository = (requireActivity().application as MainApplication).partTimeSearchRepository
            // When nothing is stored yet, the save starts from a default PartTimeSearchRecommend.
            val stored = repository.getSearchRecommend { "" } ?: PartTimeSearchRecommend()
            // The part this page did not show keeps its stored value, while the other part is
            // overwritten with the current ticks.
            repository.saveSearchRecommend(
                stored.copy(
                    hotkeys = if (type is PageType.WorkArea) stored.hotkeys else hotkeys.map { it.name },
                    cities = if (type is PageType.JobRecommend) stored.cities else cities
                )
            ) { "" }
        }
        // The result is handed over after any save, and only when a callback was set.
        callback?.onResult(result)
    }
}
