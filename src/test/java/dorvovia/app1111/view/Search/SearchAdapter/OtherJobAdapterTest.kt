package dorvovia.app1111.view.Search.SearchAdapter

import android.os.Looper
import android.view.View
import com.lorderel.api.data.JobData.SearchData
import dorvovia.app1111.MainActivity
import dorvovia.app1111.R
import dorvovia.app1111.core_lib.helper.PreferenceHelper.RecordDataType
import dorvovia.app1111.databinding.FragmentJobSearchResultBinding
import dorvovia.app1111.launchApp
import dorvovia.app1111.startLocalServer
import dorvovia.app1111.view.Search.SearchList.vacanciesResult.JobSearchResultFragment
import dorvovia.app1111.visibleTexts
import dorvovia.app1111.waitUntil
import java.time.Duration
import localserver.LocalServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The result list of a search that finds all 30 seed jobs: pages of 20, then a footer row. */
@RunWith(RobolectricTestRunner::class)
class OtherJobAdapterTest {
    private var port = 0
    private lateinit var main: MainActivity
    private val list get() = FragmentJobSearchResultBinding.bind(
        main.supportFragmentManager.findFragmentById(R.id.main_fragment_container)!!.requireView()
    ).jobList

    @Before
    fun setUp() {
        port = startLocalServer()
        main = launchApp()
        main.gotoNextPage(JobSearchResultFragment.newInstance(SearchData(), 10, RecordDataType.PartTimeSearchFastOnJob))
        check(settle { list.adapter?.itemCount == 21 }) { "first page not shown ${list.adapter?.itemCount} ${visibleTexts(main.window.decorView)}" }
    }

    private fun settle(condition: () -> Boolean) =
        waitUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); condition() }

    private fun row(position: Int): View {
        list.scrollToPosition(position)
        check(settle { list.findViewHolderForAdapterPosition(position) != null })
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun jobCardsThenAFooterThatLoadsTheNextPageWhenShown() {
        assertEquals(listOf("咖啡店兼職服務生", "晨光咖啡", "台北市大安區"), visibleTexts(row(0)).take(3))
        val footer = row(20)
        assertEquals(listOf(null, View.VISIBLE), listOf(footer.findViewById<View>(R.id.job_name), footer.findViewById<View>(R.id.nextLayout).visibility))
        assertEquals("書店門市工讀生", visibleTexts(row(19))[0])
        assertTrue(settle { list.adapter!!.itemCount == 30 })
        assertEquals("英文家教", visibleTexts(row(29))[0])
    }

    @Test
    fun aFailedPageTurnsTheFooterIntoARetryThatLoadsItOnClick() {
        LocalServer.stop()
        val footer = row(20)
        val error = footer.findViewById<View>(R.id.errorLayout)
        assertTrue(settle { error.isShown })
        assertEquals(View.GONE, footer.findViewById<View>(R.id.nextLayout).visibility)
        assertEquals(21, list.adapter!!.itemCount)

        LocalServer.start(port)
        error.performClick()
        assertTrue(settle { list.adapter!!.itemCount == 30 })
    }
}
