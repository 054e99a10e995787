package com.lorderel.newapi.model

import com.lorderel.newapi.element.ResumeAiItem

/** mode 0: the plain template */
data class ResumeAiBody(
    val resumeId: String,
    val item: ResumeAiItem,
    val mode: Int
) : BaseBody()
