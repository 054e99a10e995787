/*
 * Enum order fixes the bar's left-to-right cell order, and each cell is labelled with the given
 * string resource.
 */
package dorvovia.app1111.UtilsView.widget.homeBottomTabBar

import androidx.annotation.StringRes
import dorvovia.app1111.R

/** The bottom tabs, in bar order. */
enum class TabBarType(@StringRes val labelRes: Int) {
    HOME(R.string.start_tab_home),
    SEARCH(R.string.start_tab_search),
    APPLICATION_BOX(R.string.start_tab_application_box),
    MEMBER(R.string.start_tab_member)
}
