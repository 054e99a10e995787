package com.lorderel.api.data.JobPost

import java.io.Serializable

/**
 * One entry of an option list (area, job category, industry, school): its code, its name, its
 * display name and the name of its parent group (e.g. the county of an area).
 */
data class BaseOptionType(
    val no: Int = 0,
    val name: String = "",
    val nameA: String = "",
    val nameB: String = "",
) : Serializable
