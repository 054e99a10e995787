/*
 * Single activity that hosts every screen in one fragment container above a HomeBottomTabBar.
 * Fragments navigate through its gotoNextPage, hideAndGoToNextPage, replacePage, gotoBack and
 * clearBackstack, which JobBaseFragment forwards to. The bar's visibility and selected tab follow
 * the page on top, recomputed after each back stack change and each resume of a container
 * fragment. The observe functions turn SharedViewModel's flows into the progress bar, the bar's
 * visibility, the badges and the resume-importing overlay. A tab opens by clearing the back stack
 * and replacing the page; the member tab of a logged-in user shows a resume picker dialog instead.
 */
package dorvovia.app1111

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.commit
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.lorderel.CustomLib.framework.BaseActivity
import com.lorderel.CustomLib.framework.DataManager
import com.lorderel.api.data.ApiAction
import com.lorderel.api.data.JobData.ResumeData
import com.lorderel.api.data.JobData.ResumeListData
import com.lorderel.newapi.core.ApiRepository
import com.lorderel.newapi.core.RetrofitApiManager
import com.lorderel.newapi.core.getResultHttpData
import com.lorderel.newapi.core.getUserResumeListData
import dorvovia.app1111.Data.CreateSimplifiedResumeViewData
import dorvovia.app1111.Data.convertToResumeDetailDefaultViewData
import dorvovia.app1111.Utils.DataManagerKey
import dorvovia.app1111.UtilsView.widget.homeBottomTabBar.BelongsToHomeTab
import dorvovia.app1111.UtilsView.widget.homeBottomTabBar.HomeBottomTabBar
import dorvovia.app1111.UtilsView.widget.homeBottomTabBar.TabBarType
import dorvovia.app1111.core_lib.helper.PreferenceHelper
import dorvovia.app1111.extension.ncAccessToken
import dorvovia.app1111.prefs.UserPreference
import dorvovia.app1111.view.Application.ApplicationBoxFragment
import dorvovia.app1111.view.Login.LoginFragment
import dorvovia.app1111.view.Login.Register.CreateSimplifiedResumeFragment
import dorvovia.app1111.view.Search.SearchFastOnJobFragment
import dorvovia.app1111.view.home.HomeFragment
import dorvovia.app1111.view.home.HomeGuideFragment
import dorvovia.app1111.view.home.PartTimeHomeFragment
import dorvovia.app1111.view.newResume.ResumeDetailFragment
import kotlinx.coroutines.launch

/** Hosts the screens above the bottom tab bar; the fragments' navigation lands here. */
class MainActivity : BaseActivity() {

    /**
     * Scoped to this activity; the observe functions below collect its flows.
     */
    val sharedViewModel: SharedViewModel by ViewModelLazy(
        SharedViewModel::class,
        MainActivityViewModelStoreProducer(this),
        MainActivityViewModelFactoryProducer(this),
        MainActivityCreationExtrasProducer(null, this)
    )

    /**
     * Assigned in onCreate before any tab opens; reading it earlier throws. Only this class can
     * reassign it.
     */
    lateinit var bottomTabBar: HomeBottomTabBar
        private set

    /** The bar's height while it shows, else 0. */
    val bottomTabBarHeight: Int get() = if (bottomTabBar.isVisible) bottomTabBar.height else 0

    private lateinit var progressBar: ProgressBar
    private lateinit var resumeImportingView: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        bottomTabBar = findViewById(R.id.main_bottom_tab_bar)
        progressBar = findViewById(R.id.main_progress_bar)
        resumeImportingView = findViewById(R.id.main_resume_importing)
        // A tab tap opens that tab's root page through openTab.
        bottomTabBar.onTabClick = ::openTab

        // Pushing or popping a page changes the top page, so the bar is recomputed.
        supportFragmentManager.addOnBackStackChangedListener { updateTabBar() }
        // replacePage adds no back stack entry, so the back stack listener misses it; a resumed
        // container fragment triggers an update as well. The false flag leaves nested child
        // fragments out.
        supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
                // Only pages in the main container count; a dialog, for example, has another id.
                if (f.id == R.id.main_fragment_container) updateTabBar()
            }
        }, false)

        lifecycleScope.launch {
            // setObserver runs while the activity is at least STARTED, is cancelled at STOPPED,
            // and runs again on each restart.
            repeatOnLifecycle(Lifecycle.State.STARTED) { setObserver(this@MainActivity) }
        }
        // On recreation the fragment manager restores the pages itself, so only a fresh start
        // opens the home tab.
        if (savedInstanceState == null) openTab(TabBarType.HOME)
    }

    /**
     * Each observe function suspends for as long as its flow keeps emitting.
     */
    internal suspend fun observeProgressBarVisible() {
        sharedViewModel.progressBarVisible.collect { progressBar.isVisible = it }
    }

    internal suspend fun observeBottomTabBarVisible() {
        sharedViewModel.bottomTabBarVisible.collect { bottomTabBar.isVisible = it }
    }

    internal suspend fun observeMessageNotifyCount() {
        // The message count becomes the member tab's badge.
        sharedViewModel.messageNotifyCount.collect { bottomTabBar.setBadgeCount(TabBarType.MEMBER, it) }
    }

    internal suspend fun observeResumeImportingVisible() {
        sharedViewModel.resumeImportingVisible.collect { resumeImportingView.isVisible = it }
    }

    internal suspend fun observeApplicationBoxNotifyCount() {
        sharedViewModel.applicationBoxNotifyCount.collect {
            // A null count shows as 0.
            bottomTabBar.setBadgeCount(TabBarType.APPLICATION_BOX, it ?: 0)
        }
    }

    internal suspend fun observeMemberNotifyVisible() {
        sharedViewModel.memberNotifyVisible.collect { bottomTabBar.setDotVisible(TabBarType.MEMBER, it) }
    }

    /** Opens a tab's root screen, dropping the pages above the current one. */
    fun openTab(type: TabBarType) {
        // HOME picks the full-time or part-time home from the bar's homeJobType; the part-time
        // page gets the launching intent's data string, which may be null.
        val fragment = when (type) {
            TabBarType.HOME ->
                if (bottomTabBar.homeJobType == HomeGuideFragment.JobType.FULL_TIME) HomeFragment()
                else PartTimeHomeFragment.newInstance(intent?.dataString)
            TabBarType.SEARCH -> SearchFastOnJobFragment.newInstance().apply {
                // The listener's Boolean hides the bar while it is true and shows it again when
                // false; the type argument is ignored.
                setListener { isShow, _ -> bottomTabBar.isVisible = !isShow }
            }
            TabBarType.APPLICATION_BOX -> ApplicationBoxFragment()
            // A logged-in user returns early to the resume dialog, which leaves the back stack and
            // the current page untouched.
            TabBarType.MEMBER -> if (PreferenceHelper.isLogin()) return showResumeList() else LoginFragment()
        }
        // Both are queued fragment operations that run in this order, so the replacement lands on
        // the root page rather than above pushed pages.
        clearBackstack()
        replacePage(fragment)
    }

    /** The member tab of a logged-in user: their resumes, and an entry that adds one. */
    private fun showResumeList() {
        // Read once, before the request; a missing user gives an empty token.
        val token = UserPreference.getUserData()?.ncAccessToken.orEmpty()
        lifecycleScope.launch {
            // The progress flag is on only for the request and is cleared before the dialog shows.
            sharedViewModel.updateProgressBarVisible(true)
            val result = getResultHttpData(ApiAction.GET_USER_RESUME_LIST) {
                ApiRepository(RetrofitApiManager).getUserResumeListData(token)
            }
            sharedViewModel.updateProgressBarVisible(false)
            // Anything other than ResumeListData gives an empty list, and the dialog then shows
            // only the add entry.
            val resumes: List<ResumeData> = (result.rtnData as? ResumeListData)?.resumeList.orEmpty()
            // The add entry is always last. With 2 resumes, indices 0 and 1 open them and index 2
            // creates a new one; a resume with a null name shows as a blank row.
            val items = resumes.map { it.resumeName.orEmpty() } + getString(R.string.start_add_resume)
            AlertDialog.Builder(this@MainActivity)
                .setTitle(R.string.start_tab_member)
                .setItems(items.toTypedArray()) { _, which ->
                    resumes.getOrNull(which)?.let(::openResume) ?: gotoNextPage(
                        CreateSimplifiedResumeFragment.newInstance(
                            CreateSimplifiedResumeViewData.ResumeMain(getString(R.string.start_new_resume_name, resumes.size + 1))
                        )
                    )
                }
                .show()
        }
    }

    private fun openResume(resumeData: ResumeData) {
        // The full ResumeData goes to DataManager under RESUME_DATA, while the page's arguments
        // carry only the guid and name.
        DataManager.getInstance(this).setData(DataManagerKey.RESUME_DATA, resumeData)
        gotoNextPage(
            ResumeDetailFragment.newInstance(
                resumeDetailDefaultViewData = resumeData.convertToResumeDetailDefaultViewData()
            )
        )
    }

    /** The top page marks its tab and decides whether the bar shows. */
    private fun updateTabBar() {
        // Fragments are listed in the order they were added, so the last visible one in the
        // container is the page on top. A page that does not implement BelongsToHomeTab gives
        // null.
        val top = supportFragmentManager.fragments
            .lastOrNull { it.id == R.id.main_fragment_container && !it.isHidden } as? BelongsToHomeTab
        // A null top page, or a false tabBarVisible, hides the bar.
        bottomTabBar.isVisible = top?.tabBarVisible == true
        // Without a top tab page, the previous selection stays.
        top?.let { bottomTabBar.setSelectedTab(it.tabBarType) }
    }

    /** Pushes a page over the current one, which stays underneath (hidden); [orientation] (an ActivityInfo screen orientation) applies when given. */
    fun gotoNextPage(fragment: Fragment, orientation: Int? = null, isAnimate: Boolean = true) {
        // Set before the transaction, so the new page starts in that orientation.
        orientation?.let { requestedOrientation = it }
        // Reordered, so a pop and a push in the same frame (back, then the next page) run as one change.
        supportFragmentManager.commit {
            setReorderingAllowed(true)
            if (isAnimate) {
                // The four animations are enter, exit, pop-enter and pop-exit, so back fades the
                // same way.
                setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out)
            }
            // The current page is hidden, not removed, so it keeps its view and state and shows
            // again on pop.
            supportFragmentManager.findFragmentById(R.id.main_fragment_container)?.let { hide(it) }
            add(R.id.main_fragment_container, fragment)
            // One back stack entry per push: popping it removes the new page and shows the hidden
            // one.
            addToBackStack(null)
        }
    }

    /** Pushes a page over [current], which keeps its view and state underneath. */
    fun hideAndGoToNextPage(current: Fragment, fragment: Fragment) {
        // No reordering and no animation here, unlike gotoNextPage.
        supportFragmentManager.commit {
            hide(current)
            add(R.id.main_fragment_container, fragment)
            addToBackStack(null)
        }
    }

    /** Swaps the current page without a way back to it. */
    fun replacePage(fragment: Fragment) {
        // The old page is removed with no back stack entry, so back pops to the previous entry, or
        // finishes the activity when there is none.
        supportFragmentManager.commit { replace(R.id.main_fragment_container, fragment) }
    }

    fun gotoBack() {
        // With an empty back stack the activity finishes, for example when back is pressed on a
        // tab's root page.
        if (supportFragmentManager.backStackEntryCount > 0) supportFragmentManager.popBackStack() else finish()
    }

    fun clearBackstack() {
        // A null name with INCLUSIVE pops every entry, queued like the commits that follow.
        supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }
}
