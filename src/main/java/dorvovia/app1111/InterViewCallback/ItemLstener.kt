/*
 * Row callbacks of a list; both receive the row position and a nullable string.
 */
package dorvovia.app1111.InterViewCallback

/** Clicks on a list row: the row itself, or its delivery (apply) action. */
interface ItemLstener {
    fun ItemListener(pos: Int, id: String?)
    fun ItemDelivery(pos: Int, mode: String?)
}
