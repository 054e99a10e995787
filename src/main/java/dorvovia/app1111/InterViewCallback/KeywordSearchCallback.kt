/*
 * A fun interface, so callers can pass a lambda such as { isShow, type -> ... }.
 */
package dorvovia.app1111.InterViewCallback

/** Tells the host page that a keyword overlay of the given layout type opened or closed. */
fun interface KeywordSearchCallback {
    fun callBack(isShow: Boolean, type: Int)
}
