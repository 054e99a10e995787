/*
 * Drives the application box tab and the job cards' box button through MainActivity against the
 * local server. setUp clears the shared ApplicationBoxDataHolder, resets the home's companion
 * search state and logs in, so each test starts with an empty box and page 1 of the home results.
 * The box getter reads the local server's set of job ids for the default user directly. This lets
 * the tests check what the app sent, next to the holder's own entries and the count shown on the
 * tab bar.
 */
package dorvovia.app1111.view.Application

import android.view.View
import androidx.cardview.widget.CardView
import com.lorderel.newapi.model.Quiz
import dorvovia.app1111.MainActivity
import dorvovia.app1111.R
import dorvovia.app1111.clickText
import dorvovia.app1111.holder.ApplicationBoxDataHolder
import dorvovia.app1111.launchApp
import dorvovia.app1111.logIn
import dorvovia.app1111.shownViews
import dorvovia.app1111.startLocalServer
import dorvovia.app1111.visibleTexts
import dorvovia.app1111.snackbarShown
import dorvovia.app1111.waitUntil
import localserver.LocalServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import android.os.Looper
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import com.lorderel.api.data.JobData.SearchData
import dorvovia.app1111.view.home.PartTimeHomeFragment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ApplicationBoxFragmentTest {
    private lateinit var main: MainActivity
    private val top get() = main.supportFragmentManager.findFragmentById(R.id.main_fragment_container)!!
    /**
     * This is a getter, so each read returns the server's current set for the user rather than a
     * snapshot.
     */
    private val box get() = LocalServer.box(LocalServer.user("0912345678")!!)
    private val holder = ApplicationBoxDataHolder.INSTANCE

    @Before
    fun setUp() {
        startLocalServer()
        holder.clear(RuntimeEnvironment.getApplication())
        // The home keeps its criteria and page cursor in its companion for the app's whole run
        PartTimeHomeFragment.searchData = SearchData()
        PartTimeHomeFragment.searchPage.pageIndex = 1
        PartTimeHomeFragment.searchPage.pageSize = 20
        logIn(RuntimeEnvironment.getApplication())
    }

    @Test
    fun listsJobsWithoutAndWithQuizAndDeletesOne() {
        // The server's box is seeded before launch so that the box page loads both jobs from it.
        box.addAll(listOf(10001, 10002))
        main = launchApp()
        // Saving a quiz for 10002 is what moves that job into the section for jobs with a quiz,
        // while 10001 stays in the general section.
        holder.saveQuizzesAndAnswers(main, 10002, listOf(Quiz(quizNo = 1, quizType = 3, question = "?", singleAnswer = "會")))
        clickText(main.bottomTabBar, main.getString(R.string.start_tab_application_box))
        val page = top.requireView()
        assertTrue(waitUntil { "附帶測驗的職缺" in visibleTexts(page) })
        // Each row carries its own "移除" button, so the texts alternate between section header, row
        // and button, in section order.
        assertEquals(
            listOf("應徵箱", "一般職缺", "咖啡店兼職服務生\n晨光咖啡", "移除", "附帶測驗的職缺", "咖啡師（週末）\n晨光咖啡", "移除"),
            visibleTexts(page)
        )
        // The tab bar shows the number of jobs in the box: 2 here, and 1 after the removal.
        assertTrue(waitUntil { "2" in visibleTexts(main.bottomTabBar) })

        clickText(page, "移除")
        // Removing the quiz job drops its whole section, its server entry, its holder entry and
        // its saved quizzes.
        assertTrue(waitUntil { "附帶測驗的職缺" !in visibleTexts(page) })
        assertEquals(setOf(10001), box)
        assertFalse(holder.containsJobId(10002))
        assertEquals(emptyMap<Int, List<Quiz>>(), holder.getQuizzesAndAnswers(main))
        assertTrue(waitUntil { "1" in visibleTexts(main.bottomTabBar) })
    }

    @Test
    fun jobCardAddsToAndRemovesFromTheBox() {
        main = launchApp()
        fun button(): View {
            check(waitUntil { shownViews(main.window.decorView).any { it is android.widget.TextView && it.text == "咖啡師（週末）" } })
            val title = shownViews(main.window.decorView).first { it is android.widget.TextView && it.text == "咖啡師（週末）" }
            // button() climbs the parents of the title text up to the enclosing CardView and
            // returns that card's box button, looking it up again for each click.
            val card = generateSequence(title) { it.parent as? View }.first { it is CardView }
            return card.findViewById(R.id.application_box_button)
        }
        // Adding is throttled to one click in half a second, counted on the shared clock
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        button().performClick()
        assertTrue(waitUntil { 10002 in box && holder.containsJobId(10002) })
        assertTrue(snackbarShown(main, "已加入應徵箱"))
        assertTrue(waitUntil { "1" in visibleTexts(main.bottomTabBar) })

        // A second click on the same card takes the job back out of both the server's box and the
        // holder.
        button().performClick()
        assertTrue(waitUntil { 10002 !in box && !holder.containsJobId(10002) })
    }
}
