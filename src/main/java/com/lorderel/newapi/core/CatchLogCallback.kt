/*
 * Passes a catch-log result to the listener, if there is one; with a null listener nothing
 * happens.
 */
package com.lorderel.newapi.core

import com.lorderel.function.connect.ConnectListener
import com.lorderel.function.connect.ResultHttpData

suspend fun notifyCatchLogListener(
    listener: ConnectListener?,
    data: ResultHttpData
) {
    listener?.onResult(data)
}
