/*
 * Shows the full-time jobs by giving the shared job list its criteria with the full-time type,
 * under a header that holds the two mode tabs. The part-time tab replaces this page with the
 * part-time home and switches the app's mode and the bottom tab bar to part-time. When another
 * screen sets [isRefreshResumePage], the next onResume clears it and reloads the list once.
 */
package dorvovia.app1111.view.home

import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.lorderel.api.data.JobData.SearchData
import dorvovia.app1111.MainActivity
import dorvovia.app1111.R
import dorvovia.app1111.UtilsView.widget.homeBottomTabBar.BelongsToHomeTab
import dorvovia.app1111.UtilsView.widget.homeBottomTabBar.TabBarType
import dorvovia.app1111.helper.AppModeHelper
import dorvovia.app1111.view.home.HomeTab.HomeCustomTabType

/** The home in full-time mode: the full-time jobs, and the switch to part-time mode. */
class HomeFragment : HomeJobListFragment(), BelongsToHomeTab {

    companion object {
        /** Set when the user's resume changed; the home then loads its jobs again when shown. */
        var isRefreshResumePage = false

        /** The full-time job type (resume menu 1: 1 全職). */
        private const val FULL_TIME_TYPE = 1
    }

    override val tabBarType: TabBarType = TabBarType.HOME
    override val tabType = HomeCustomTabType.FULL_TIME_HOME_TYPE

    /**
     * Never null, so [reload] here always goes on to load.
     */
    override suspend fun provideSearchData() = SearchData().apply { type = FULL_TIME_TYPE }

    override fun createHeader(): View = LinearLayout(requireContext()).apply {
        gravity = Gravity.CENTER_VERTICAL
        setBackgroundResource(R.color.home_part_time_blue_color)
        // 12 dp in pixels; at a density of 2.0 this gives 24.
        val padding = (12 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
        addView(TextView(context).apply {
            text = getTranslatedText(R.string.g_fullTime)
            setBackgroundResource(R.drawable.home_role_tab_selected)
            setPadding(padding, 0, padding, 0)
        })
        addView(TextView(context).apply {
            text = getTranslatedText(R.string.home_partTimeWork)
            setTextColor(resources.getColor(R.color.white, null))
            setPadding(padding, 0, padding, 0)
            setOnClickListener {
                replacePage(PartTimeHomeFragment.newInstance(null))
                AppModeHelper.setAppMode(HomeGuideFragment.JobType.PART_TIME, (activity as? MainActivity)?.bottomTabBar)
            }
        })
    }

    override fun onResume() {
        super.onResume()
        if (isRefreshResumePage) {
            // Cleared before reloading, so a later resume doesn't reload again.
            isRefreshResumePage = false
            reload()
        }
    }
}
