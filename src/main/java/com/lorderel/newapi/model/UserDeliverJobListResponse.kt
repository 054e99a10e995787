/*
 * The data list may be null as well as empty, so callers handle both; each Item defaults to 0 and
 * empty strings.
 */
package com.lorderel.newapi.model

data class UserDeliverJobListResponse(
    val status: Int = 0,
    val message: String = "",
    val data: List<Item>? = null
) {
    /** A job in the application box */
    data class Item(
        val jobId: Int = 0,
        val jobName: String = "",
        val companyName: String = ""
    )
}
