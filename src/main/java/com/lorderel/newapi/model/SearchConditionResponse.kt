/*
 * Data is null when no condition came back, and every field inside it is nullable too, so a reader
 * checks each level before use.
 */
package com.lorderel.newapi.model

/** The resume's search condition (status 1 when found), as the names the AI questions fill in. */
data class SearchConditionResponse(
    val status: Int = 0,
    val data: Data? = null
) {
    data class Data(
        val cityName: String? = null,
        val cityN: List<String>? = null,
        val dutyN: List<String>? = null,
        val tradeN: List<String>? = null,
        val position0: String? = null
    )
}
