/*
 * An implementer must supply tabBarType; tabBarVisible defaults to true and can be overridden.
 */
package dorvovia.app1111.UtilsView.widget.homeBottomTabBar

/** A screen shown at the root of a bottom tab: the bar marks [tabBarType] while it is on top. */
interface BelongsToHomeTab {
    val tabBarType: TabBarType

    /** Whether the bar shows while this screen is on top. */
    val tabBarVisible: Boolean get() = true
}
