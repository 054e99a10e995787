/*
 * Declares a single-method callback that returns an Android Location, which may be null.
 */
package com.lorderel.interaction

import android.location.Location

interface LocationListener {
    fun onLocationChanged(): Location?
}
