/*
 * Creates one equal-width cell per TabBarType in enum order, each a frame holding a label and a
 * corner badge, and keeps those views in maps keyed by tab. A tap only reports the tab through
 * onTabClick and does not select it, so the host calls setSelectedTab to recolor the labels. Badge
 * counts and dot flags are stored apart and merged in updateBadge, so setting one keeps the other.
 */
package dorvovia.app1111.UtilsView.widget.homeBottomTabBar

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import dorvovia.app1111.R
import dorvovia.app1111.helper.AppModeHelper
import dorvovia.app1111.view.home.HomeGuideFragment

/**
 * The home screen's bottom bar: one tab per [TabBarType], each with a badge (a count, or a dot).
 * The host opens the tab's screen in [onTabClick].
 */
class HomeBottomTabBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    /**
     * Read at tap time, so it can be set after construction. While it is null, taps do nothing.
     */
    var onTabClick: ((TabBarType) -> Unit)? = null

    /** Which home screen the home tab opens; [AppModeHelper.setAppMode] switches it. */
    var homeJobType: HomeGuideFragment.JobType = AppModeHelper.getAppMode()

    /**
     * Changed only through setSelectedTab. Null, the value at start, means no tab is marked.
     */
    var selectedTab: TabBarType? = null
        private set

    private val labels = mutableMapOf<TabBarType, TextView>()
    private val badges = mutableMapOf<TabBarType, TextView>()
    /**
     * A tab with no entry counts as 0 here and as false in dots.
     */
    private val counts = mutableMapOf<TabBarType, Int>()
    private val dots = mutableMapOf<TabBarType, Boolean>()
    private val dp = resources.displayMetrics.density

    init {
        orientation = HORIZONTAL
        TabBarType.entries.forEach { type ->
            val label = TextView(context).apply {
                text = context.getString(type.labelRes)
                gravity = Gravity.CENTER
                // 12 dp of padding above and below sets the cell's height around the label.
                setPadding(0, (12 * dp).toInt(), 0, (12 * dp).toInt())
            }
            val badge = TextView(context).apply {
                textSize = 10f
                gravity = Gravity.CENTER
                // The 8 dp minimum keeps an empty badge visible as a small dot, and the 8 dp
                // corner radius makes it round.
                minWidth = (8 * dp).toInt()
                minHeight = (8 * dp).toInt()
                setTextColor(ContextCompat.getColor(context, android.R.color.white))
                background = GradientDrawable().apply {
                    cornerRadius = 8 * dp
                    setColor(ContextCompat.getColor(context, R.color.start_badge))
                }
                visibility = GONE
            }
            addView(FrameLayout(context).apply {
                addView(label, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT))
                addView(badge, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END))
                // The whole cell, not only the label, takes the tap.
                setOnClickListener { onTabClick?.invoke(type) }
            }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
            labels[type] = label
            badges[type] = badge
        }
        // Gives every label the unselected color at start.
        setSelectedTab(null)
    }

    fun setSelectedTab(type: TabBarType?) {
        selectedTab = type
        labels.forEach { (tab, label) ->
            label.isSelected = tab == type
            label.setTextColor(ContextCompat.getColor(context, if (tab == type) R.color.start_tab_selected else R.color.start_tab_unselected))
        }
    }

    /** A positive count shows as a number; zero falls back to the dot, if one is set. */
    fun setBadgeCount(type: TabBarType, count: Int) {
        counts[type] = count
        updateBadge(type)
    }

    fun setDotVisible(type: TabBarType, visible: Boolean) {
        dots[type] = visible
        updateBadge(type)
    }

    private fun updateBadge(type: TabBarType) {
        // init creates a badge for every entry, so getValue finds one for any tab.
        val badge = badges.getValue(type)
        val count = counts[type] ?: 0
        // Example: 5 shows "5" and 150 shows "99+". Zero or a negative count leaves the text
        // empty, so a set dot shows as a bare circle.
        badge.text = if (count > 0) (if (count > 99) "99+" else count.toString()) else ""
        // The badge shows for a positive count or a set dot. Otherwise it is removed from layout.
        badge.visibility = if (count > 0 || dots[type] == true) VISIBLE else GONE
    }
}
