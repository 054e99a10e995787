/*
 * Gson reads the search-change answer, in which every field may be null. findMatchCondition
 * returns the first suggestion that has criteria and finds more jobs, counting a null count as 0.
 * For example, with currentCount 10 and counts 8, null and 12, it picks the one with 12.
 * convertToSearchMap then turns that suggestion's criteria into text values for the job-list
 * search.
 */
package com.lorderel.newapi.model

/** Suggested changes of a search that find more jobs than it (currentCount). */
data class ChangeConditionResponse(
    val isSuccess: Boolean? = null,
    val data: List<Data>? = null
) {
    data class Data(
        val currentCount: Int? = null,
        val conditions: List<Condition>? = null
    )

    /** A changed search: its criteria, the title to show and how many jobs it finds. */
    data class Condition(
        val item: Item? = null,
        val topicMessage: String? = null,
        val count: Int? = null
    )

    /** The changed criteria, keyed as SearchData.toJSONObject() */
    class Item : HashMap<String, Any?>()
}

/** The first suggestion with criteria that finds more jobs than the current search. */
fun ChangeConditionResponse.Data.findMatchCondition(): ChangeConditionResponse.Condition? =
    conditions?.firstOrNull { it.item != null && (it.count ?: 0) > (currentCount ?: 0) }

/**
 * The criteria as the job-list search map: only the set ones, as text (Gson reads JSON numbers
 * as Double, so 2.0 becomes "2"); null when none is set.
 */
fun ChangeConditionResponse.Item.convertToSearchMap(): Map<String, Any>? =
    entries.mapNotNull { (key, value) ->
        val text = when (value) {
            // Criteria with a null value are dropped. A fractional number such as 1.5 stays "1.5",
            // and true becomes "true".
            null -> null
            is Number -> value.toDouble().let { if (it % 1.0 == 0.0) it.toLong().toString() else it.toString() }
            else -> value.toString()
        }
        // Blank texts are dropped like nulls, so {a: "", b: 2.0} gives {b: "2"}, and all-blank
        // criteria give null.
        text?.takeIf { it.isNotBlank() }?.let { key to it }
    }.toMap().takeIf { it.isNotEmpty() }
