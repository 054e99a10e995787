/*
 * Converts a dp count to whole pixels with the system display density, so 16 at density 2.75 gives
 * 44.
 */
package dorvovia.app1111.core_lib.extension

import android.content.res.Resources
import kotlin.math.roundToInt

/** This many dp in pixels of the device's screen. */
fun Int.getDP(): Int = (this * Resources.getSystem().displayMetrics.density).roundToInt()

@get:JvmName("dp")
val Int.DP: Int
    get() = getDP()
