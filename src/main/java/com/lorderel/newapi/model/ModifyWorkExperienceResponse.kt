/*
 * Gson reads the work-experience save answer, and missing fields keep their defaults.
 */
package com.lorderel.newapi.model

data class ModifyWorkExperienceResponse(
    val status: Int = 0,
    val message: String = ""
)
