/*
 * Drives the filtered job search page opened from the search tab. Each filter must update the live
 * job count on the search button, clearing must reset the filters, and searching must open the
 * result list with the matching jobs. setUp removes the saved criteria for this page from
 * DataManager before launch, so the page opens without filters and shows 4 jobs. Options are
 * picked in AlertDialog checkbox lists through tick, or on CustomBottomSheet pages read through
 * inSheet. b and sheet are getters that rebind the current top view and the latest dialog on each
 * use.
 */
package dorvovia.app1111.view.Search

import android.os.Looper
import androidx.core.view.isVisible
import android.widget.CheckBox
import android.widget.NumberPicker
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.lorderel.CustomLib.framework.DataManager
import com.lorderel.CustomLib.view.CustomBottomSheet.CustomBottomSheet
import dorvovia.app1111.MainActivity
import dorvovia.app1111.R
import dorvovia.app1111.Utils.DataManagerKey
import dorvovia.app1111.UtilsView.widget.homeBottomTabBar.TabBarType
import dorvovia.app1111.clickText
import dorvovia.app1111.databinding.FragmentJobSearchResultBinding
import dorvovia.app1111.databinding.FragmentSearchFastOnJobBinding
import dorvovia.app1111.launchApp
import dorvovia.app1111.shownViews
import dorvovia.app1111.startLocalServer
import dorvovia.app1111.view.CustomView.CustomDatePicker
import dorvovia.app1111.view.Search.SearchList.vacanciesResult.JobSearchResultFragment
import dorvovia.app1111.waitUntil
import java.time.Duration
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SearchFastOnJobTest {
    private lateinit var main: MainActivity
    private val top get() = main.supportFragmentManager.findFragmentById(R.id.main_fragment_container)!!
    private val b get() = FragmentSearchFastOnJobBinding.bind(top.requireView())
    private val sheet get() = ShadowDialog.getLatestDialog() as CustomBottomSheet

    @Before
    fun setUp() {
        startLocalServer()
        DataManager.getInstance(RuntimeEnvironment.getApplication()).removeData(DataManagerKey.PART_TIME_SEARCH_DATA_FAST_ON_JOB)
        main = launchApp()
        clickText(main.bottomTabBar, main.getString(R.string.start_tab_search))
        assertCount(4)
    }

    /** The count on the search button, once the debounced request (100 ms) has been answered. */
    private fun assertCount(n: Int) = assertTrue("${b.tvSearch.text}, want $n", waitUntil {
        // Each poll moves the main looper's clock 50 ms, so the 100 ms debounce passes after two
        // polls and the answer can land.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        b.tvSearch.text.toString() == "搜尋 ($n)"
    })

    /** Ticks [label] in the latest dialog (once it shows) and confirms. */
    private fun tick(label: String) {
        // Idling first lets the dialog the preceding click opened actually show.
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val box = { shownViews(dialog.window!!.decorView).firstOrNull { it is CheckBox && it.text == label } }
        check(waitUntil { box() != null }) { "no $label" }
        box()!!.performClick()
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    }

    /**
     * single() fails unless exactly one view of type T is shown in the sheet.
     */
    private inline fun <reified T> inSheet() = shownViews(sheet.window!!.decorView).filterIsInstance<T>().single()

    /**
     * The picker's value is the index of the time in its displayed values.
     */
    private fun pickTime(time: String) = inSheet<NumberPicker>().run { value = displayedValues.indexOf(time) }

    @Test
    fun picksChangeTheLiveCountClearResetsAndSearchListsTheMatchingJobs() {
        val bar = main.bottomTabBar
        assertEquals(TabBarType.SEARCH to true, bar.selectedTab to bar.isVisible)
        b.searchKeyword.performClick()
        // Opening the keyword field hides the bottom bar. Confirming restores it and copies the
        // keyword into searchText, cutting the count from 4 to 2.
        assertEquals(false, bar.isVisible)
        b.keywordLayout.keywordSearchBarEdit.setText("日薪")
        b.keywordLayout.confirmSearchButton.performClick()
        assertEquals("日薪" to true, b.searchText.text.toString() to bar.isVisible)
        assertCount(2)

        b.workLocationLayout.performClick()
        tick("新北市")
        assertCount(1)

        b.workTimeLayout.performClick()
        // The same sheet asks twice: the first confirm takes the start time, the second the end
        // time.
        pickTime("09:00"); sheet.checkButton.performClick()
        pickTime("18:00"); sheet.checkButton.performClick()
        assertEquals("09:00 ~ 18:00", b.tvWorkTimeContent.text.toString())
        assertCount(0)

        // Clear empties the keyword, time, pay and date texts and drops the count from the button,
        // while the location content stays shown.
        b.tvClear.performClick()
        assertEquals("搜尋", b.tvSearch.text.toString())
        listOf(b.searchText, b.tvWorkTimeContent, b.tvWorkTreatmentContent, b.tvStartDateContent).forEach { assertEquals("", it.text.toString()) }
        assertTrue(b.tvWorkLocationContent.isShown)

        b.workTreatmentLayout.performClick()
        check(waitUntil { shownViews(sheet.window!!.decorView).any { it is CheckBox && it.text == "日薪" } })
        clickText(sheet.window!!.decorView, "日薪")
        sheet.checkButton.performClick()
        assertEquals("日薪", b.tvWorkTreatmentContent.text.toString())
        assertCount(3)

        val tomorrow = LocalDate.now().plusDays(1)
        b.startDateLayout.performClick()
        inSheet<CustomDatePicker>().updateDate(tomorrow.year, tomorrow.monthValue - 1, tomorrow.dayOfMonth)
        sheet.checkButton.performClick()
        // Two confirms again: the first sets the start date and the second the end date, both
        // tomorrow here.
        sheet.checkButton.performClick()
        val shown = "${tomorrow.year}年${tomorrow.monthValue}月${tomorrow.dayOfMonth}日"
        assertEquals(listOf(shown, shown), listOf(b.tvStartDateContent.text.toString(), b.tvEndDateContent.text.toString()))
        assertCount(2)

        b.partTimeJobCategoryLayout.performClick()
        tick("台北門市")
        assertCount(1)

        // Pay, date and category together leave one job, and the result page lists exactly that
        // job.
        b.tvSearch.performClick()
        check(waitUntil { top is JobSearchResultFragment })
        val result = FragmentJobSearchResultBinding.bind(top.requireView())
        assertTrue(waitUntil { result.tvResultCount.text.toString() == "共 1 筆工作" })
        val titles = (0 until result.jobList.childCount).map { result.jobList.getChildAt(it).findViewById<TextView>(R.id.job_name).text.toString() }
        assertEquals(listOf("展場活動工作人員"), titles)
    }
}
