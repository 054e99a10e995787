package com.lorderel.newapi.model

/** experience: the total-years option code */
data class TotalWorkExperienceBody(
    val resumeGuid: String,
    val experience: Int
) : BaseBody()
