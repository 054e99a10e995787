/*
 * Drives the part-time job home screen under Robolectric against the local server. It checks that
 * each way of narrowing the list ends in the expected set of job titles: the keyword overlay, the
 * hot-keyword chips, the category, area, salary and work-time pickers, and the advanced search
 * page. Each test launches the app through start, which returns only once the first jobs are
 * bound, then acts only through views and dialogs and waits with waitUntil for every result, since
 * loading is asynchronous. setUp must run before launching, because the fragment's search criteria
 * and paging are shared and would carry one test's filters into the next.
 */
package dorvovia.app1111.view.home

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.lorderel.api.data.JobData.SearchData
import dorvovia.app1111.MainActivity
import dorvovia.app1111.R
import dorvovia.app1111.databinding.LayoutPtHomeBinding
import dorvovia.app1111.launchApp
import dorvovia.app1111.logIn
import dorvovia.app1111.shownViews
import dorvovia.app1111.startLocalServer
import dorvovia.app1111.view.JobDetail.JobDetailPageFragment
import dorvovia.app1111.view.Login.LoginFragment
import dorvovia.app1111.view.Search.SearchWorkMoreFragment
import dorvovia.app1111.visibleTexts
import dorvovia.app1111.waitUntil
import localserver.LocalServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class PartTimeHomeTest {
    private lateinit var main: MainActivity
    /**
     * The fragment in the main container changes as pages are pushed, so it is read fresh on each
     * access; the !! fails the test when nothing is shown there.
     */
    private val top: Fragment get() = main.supportFragmentManager.findFragmentById(R.id.main_fragment_container)!!
    /**
     * Binds to the part-time home's view wherever that fragment sits among the activity's
     * fragments, not only when it is on top; first throws NoSuchElementException once the fragment
     * is gone.
     */
    private val home get() =
        LayoutPtHomeBinding.bind(main.supportFragmentManager.fragments.first { it is PartTimeHomeFragment }.requireView())
    private val list: RecyclerView get() = home.jobRecyclerview

    @Before
    fun setUp() {
        startLocalServer()
        // The home keeps its criteria and page cursor in its companion, as for the app's whole run.
        PartTimeHomeFragment.searchData = SearchData()
        // Index 1 is the first page; 20 is the default size, which
        // listShowsPartTimeJobsAndPagesOnScroll lowers to 5 before launching.
        PartTimeHomeFragment.searchPage.pageIndex = 1
        PartTimeHomeFragment.searchPage.pageSize = 20
    }

    private fun start(loggedIn: Boolean = false) {
        // Logging in has to come before launchApp so the home is built for a logged-in user from
        // the start.
        if (loggedIn) logIn(org.robolectric.RuntimeEnvironment.getApplication())
        main = launchApp()
        // A failure here reads "no jobs shown" rather than surfacing later as an empty-list
        // assertion.
        check(waitUntil { titles().isNotEmpty() }) { "no jobs shown" }
    }

    /**
     * Only positions with a bound view holder count; rows scrolled off or not yet laid out give
     * null and are dropped, so this is the laid-out part of the adapter, not all of it.
     */
    private fun rows(): List<View> =
        (0 until (list.adapter?.itemCount ?: 0)).mapNotNull { list.findViewHolderForAdapterPosition(it)?.itemView }

    /** The jobs found, up to a suggested change of the conditions (logged out). */
    private fun titles() = rows().map { it.findViewById<TextView>(R.id.job_name)?.text?.toString() }.takeWhile { it != null }.filterNotNull()

    /**
     * Matches the first bound row that has a view whose text equals the title exactly; throws if
     * no such row is bound.
     */
    private fun row(title: String) = rows().first { title in visibleTexts(it) }

    /**
     * Exact but order-free: both lists are sorted, so an extra or missing title fails while a
     * different server order does not.
     */
    private fun assertShows(vararg expected: String) =
        assertTrue(titles().toString(), waitUntil { titles().sorted() == expected.sorted() })

    /** The dialog that [action] opens. */
    private fun opens(action: () -> Unit): AlertDialog {
        // Kept to tell a newly opened dialog from the one already latest; the check uses identity,
        // so a dialog counts as new only if it is a new object.
        val before = ShadowDialog.getLatestDialog()
        action()
        // An AlertDialog is required, so if the action opens some other kind of dialog, the wait
        // runs out and fails with "no dialog".
        check(waitUntil { ShadowDialog.getLatestDialog().let { it !== before && it is AlertDialog } }) { "no dialog" }
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    private fun tick(dialog: AlertDialog, label: String) {
        // The category and area dialogs draw their options as CheckBox views, looked up by exact
        // label once they are shown.
        check(waitUntil { shownViews(dialog.window!!.decorView).any { it is CheckBox && it.text == label } })
        shownViews(dialog.window!!.decorView).first { it is CheckBox && it.text == label }.performClick()
        confirm(dialog)
    }

    /** Ticks [label] of a multiple-choice dialog and confirms. */
    private fun choose(dialog: AlertDialog, label: String) {
        // Finds the option whose adapter item's toString equals the label; first throws if none
        // does.
        val i = (0 until dialog.listView.adapter.count).first { dialog.listView.adapter.getItem(it).toString() == label }
        // Clicking by position ticks the option as a tap would; the item id passed is just the
        // position.
        dialog.listView.performItemClick(null, i, i.toLong())
        confirm(dialog)
    }

    private fun confirm(dialog: AlertDialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The wait ends only when the dialog is dismissed, so a dialog that stays open fails the
        // check.
        check(waitUntil { !dialog.isShowing })
    }

    private fun search(keyword: String) {
        // The bar only opens the keyword overlay; the text goes into the overlay's own field, and
        // the IME search action submits it as the keyboard's search key would.
        home.searchBar.performClick()
        home.searchLayout.searchBar.searchText.setText(keyword)
        home.searchLayout.searchBar.searchText.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
    }

    @Test
    fun listShowsPartTimeJobsAndPagesOnScroll() {
        // Set before start so the very first request asks for five jobs.
        PartTimeHomeFragment.searchPage.pageSize = 5
        start()
        // Full-time jobs from the same server must not reach the part-time list.
        assertTrue(titles().toString(), titles().none { it == "Android 軟體工程師" || it == "餐廳外場正職" })
        assertEquals(6, list.adapter!!.itemCount) // a page and the load-more row
        // Each try scrolls far down again, so reaching the load-more row asks for the next page;
        // more than 6 items means page 2 arrived.
        assertTrue(waitUntil { list.scrollBy(0, 10_000); list.adapter!!.itemCount > 6 })
        // A new search asks for its first page again.
        search("咖啡")
        // With the page size still 5, the new keyword must give exactly these two jobs.
        assertShows("咖啡店兼職服務生", "咖啡師（週末）")
    }

    @Test
    fun keywordOverlaySuggestsAndSearches() {
        start()
        home.searchBar.performClick()
        // Tapping the bar shows the overlay over the home.
        assertEquals(View.VISIBLE, home.searchLayout.root.visibility)
        home.searchLayout.searchBar.searchText.setText("家教")
        val suggestions = home.searchLayout.relatedKeywordRecyclerView
        // Only these suggestions must appear, not an exact list; the first wait makes sure
        // suggestions have started arriving.
        assertTrue(waitUntil { "英文家教" in visibleTexts(suggestions) })
        assertTrue(waitUntil { visibleTexts(suggestions).containsAll(listOf("國中數學家教", "家教")) })
        // Picks among the laid-out children, not the adapter, so the suggestion must be on screen
        // to be tapped.
        val item = (0 until suggestions.childCount).map { suggestions.getChildAt(it) }.first { "英文家教" in visibleTexts(it) }
        item.performClick()
        assertShows("英文家教")
        // Choosing a suggestion hides the overlay and copies the keyword into the home's search
        // bar.
        assertEquals(View.GONE, home.searchLayout.root.visibility)
        assertEquals("英文家教", home.searchText.text.toString())
    }

    @Test
    fun hotKeywordChipsFromServerFilterTheList() {
        start()
        val chips = home.recommendConditionsCollection
        // The chips come from the server and must appear in exactly this order.
        assertTrue(waitUntil { visibleTexts(chips) == listOf("咖啡師", "外送", "家教", "台北門市") })
        (0 until chips.childCount).map { chips.getChildAt(it) as TextView }.first { it.text == "外送" }.performClick()
        assertShows("機車外送員", "餐點外送夥伴")
    }

    @Test
    fun categoryAndAreaDialogsFilterTheList() {
        start()
        tick(opens { home.pickCategory.performClick() }, "外送")
        assertShows("機車外送員", "餐點外送夥伴")
        // The label counts the chosen categories; spaces are stripped so only text and count are
        // compared.
        assertEquals("類別(1)", home.pickCategoryText.text.toString().replace(" ", ""))
        tick(opens { home.pickRegion.performClick() }, "高雄市")
        // The area narrows the category result instead of replacing it: of the two delivery jobs
        // only the one in 高雄市 stays.
        assertShows("餐點外送夥伴")
    }

    @Test
    fun salarySheetAndWorkTimeFilterTheList() {
        start()
        home.pickTreatment.performClick()
        // The salary sheet is a child fragment of the page on top, not of the activity, so it is
        // looked up through top's childFragmentManager on every try.
        val sheets = { top.childFragmentManager.fragments.filterIsInstance<dorvovia.app1111.view.CustomView.PartTreatBottomSheet>() }
        assertTrue(waitUntil { sheets().isNotEmpty() })
        // single fails if more than one sheet is open.
        val sheet = sheets().single().requireView()
        (shownViews(sheet).first { it is RadioButton && it.text == "時薪" }).performClick()
        (shownViews(sheet).filterIsInstance<EditText>().first()).setText("500")
        // The sheet's last Button is taken as its confirm; hourly pay of at least 500 leaves the
        // two tutoring jobs.
        shownViews(sheet).last { it is Button }.performClick()
        assertShows("國中數學家教", "英文家教")
        // Work time is a list dialog answered through choose, and it narrows the salary result
        // further to one job.
        choose(opens { home.pickTime.performClick() }, "大夜班")
        assertShows("英文家教")
    }

    @Test
    fun advancedSearchPageReturnsItsCriteria() {
        start()
        home.moreButton.performClick()
        // The more button pushes the advanced search page into the main container.
        assertTrue(waitUntil { top is SearchWorkMoreFragment })
        val more = top.requireView()
        choose(opens { more.findViewById<View>(R.id.work_time_layout).performClick() }, "大夜班")
        more.findViewById<View>(R.id.search_button).performClick()
        val night = listOf("咖啡師（週末）", "書店門市工讀生", "機車外送員", "英文家教")
        // The list must hold all four night-shift jobs and nothing else, apart from 展場活動工作人員,
        // which may or may not be there.
        assertTrue(titles().toString(), waitUntil { titles().containsAll(night) && (titles() - night).all { it == "展場活動工作人員" } })
    }

    @Test
    fun favouriteCollectsWhenLoggedInAndOpensLoginWhenOut() {
        start(loggedIn = true)
        // Reads the server's own record of the user, so the assertions check what the app sent
        // rather than what it shows; first throws if no user has this userID.
        val user = LocalServer.users.first { it.get("userID").asString == "0912345678" }
        fun collected() = user.getAsJsonArray("collectJobs").map { it.asInt }
        row("便利商店門市兼職").findViewById<View>(R.id.collect_button).performClick()
        // Job 10006 is this row's job: the first tap adds it to collectJobs and the second removes
        // it.
        assertTrue(waitUntil { 10006 in collected() })
        row("便利商店門市兼職").findViewById<View>(R.id.collect_button).performClick()
        assertTrue(waitUntil { 10006 !in collected() })

        // With the stored user cleared, the next tap is handled as logged out and opens the login
        // page.
        dorvovia.app1111.prefs.UserPreference.setUserData(main, null)
        row("便利商店門市兼職").findViewById<View>(R.id.collect_button).performClick()
        assertTrue(waitUntil { top is LoginFragment })
    }

    @Test
    fun bannersOfThePartTimeKindAreShown() {
        start()
        // Exactly two part-time banners are expected, with the page indicator shown for them.
        assertTrue(waitUntil { home.homeAdViewPager.adapter?.itemCount == 2 })
        assertEquals(View.VISIBLE, home.homeAdIndicator.visibility)
    }

    @Test
    fun jobOpensDetailAndSwitchOpensFullTimeHome() {
        start()
        row("咖啡店兼職服務生").performClick()
        assertTrue(waitUntil { top is JobDetailPageFragment })
        // The detail must show the job's title, company and hourly pay.
        assertTrue(waitUntil { visibleTexts(top.requireView()).containsAll(listOf("咖啡店兼職服務生", "晨光咖啡", "時薪 200~220元")) })
        main.onBackPressedDispatcher.onBackPressed()
        assertTrue(waitUntil { top is PartTimeHomeFragment })
        home.fullTimeButton.performClick()
        // The switch pushes the full-time HomeFragment, which must list a full-time job and, by
        // the next wait, none of the part-time ones.
        assertTrue(waitUntil { top is HomeFragment && "Android 軟體工程師" in visibleTexts(top.requireView()) })
        assertTrue(waitUntil { visibleTexts(top.requireView()).none { it == "咖啡店兼職服務生" } })
    }

    @Test
    fun loggedOutListEndsWithChangeConditionRow() {
        start()
        val chips = home.recommendConditionsCollection
        assertTrue(waitUntil { chips.childCount == 4 })
        (0 until chips.childCount).map { chips.getChildAt(it) as TextView }.first { it.text == "家教" }.performClick()
        // Waits for the change-condition subtitle, the row whose text starts with 不限職類, which the
        // logged-out list places after the matches.
        assertTrue(waitUntil { rows().any { visibleTexts(it).any { t -> t.startsWith("不限職類") } } })
        val texts = rows().flatMap { visibleTexts(it) }
        // Texts before the subtitle are the matches; after it come unrelated jobs such as the
        // coffee-shop one, which titles() would leave out.
        val subtitle = texts.indexOfFirst { it.startsWith("不限職類") }
        assertTrue(texts.toString(), texts.take(subtitle).containsAll(listOf("國中數學家教", "英文家教")))
        assertTrue(texts.toString(), "咖啡店兼職服務生" in texts.drop(subtitle))
    }
}
