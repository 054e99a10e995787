package com.lorderel.api.data.JobData

import com.lorderel.api.data.JobPost.BaseOptionType
import java.io.Serializable

/** A hot job category picked in the part-time recommendation: its name and search parameters. */
data class SearchRecommendHotkey(val name: String = "", val params: String = "") : Serializable

/**
 * A place picked in the part-time recommendation: a point (a saved address, with coordinates) or
 * a set of cities.
 */
data class SearchRecommendLocation(
    val name: String = "",
    val latitude: Double? = null,
    val longitude: Double? = null,
    val cities: List<BaseOptionType> = emptyList(),
) : Serializable
