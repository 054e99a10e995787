/*
 * Passed from each home's job list fragment to its job adapter.
 */
package dorvovia.app1111.view.home.HomeTab

/** Which home a job list belongs to; it decides the list's accent colour. */
enum class HomeCustomTabType {
    FULL_TIME_HOME_TYPE,
    PART_TIME_HOME_TYPE
}
