/*
 * Carries one call's outcome from the network layer to its listener. isSuccess treats any 200
 * whose body is not a ResponseInfoData as success. A 200 with a list body is true, a 200
 * ResponseInfoData with status 0 is false, and any other rtnCode is false.
 */
package com.lorderel.function.connect

import com.lorderel.api.data.JobData.ResponseInfoData
import java.io.Serializable

/**
 * One API call's outcome: the action it ran, the HTTP code (200 on success, -1 timeout, 0 no
 * connection, -3 empty body), the parsed body and the call's timing.
 */
class ResultHttpData : Serializable {
    var action: Int = 0
    var actionName: String? = null
    var rtnCode: Int = 0
    var respTime: Long = 0
    var rtnData: Any? = null
    var errPage: String? = null
    var apiInfo: ApiNetworkInfoData? = null

    /** The legacy callers name the action their tag. */
    var tag: Int
        get() = action
        set(value) {
            action = value
        }

    /**
     * Read-only alias of rtnData; changes still go through rtnData.
     */
    val data: Any? get() = rtnData

    /** A 200 answer, unless its body reports status 0 (failed). */
    val isSuccess: Boolean get() = rtnCode == 200 && (rtnData as? ResponseInfoData)?.status != 0

    /** The server's message, where the answer carries one. */
    val message: String? get() = (rtnData as? ResponseInfoData)?.message
}
