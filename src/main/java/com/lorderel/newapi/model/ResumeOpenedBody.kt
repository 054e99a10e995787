package com.lorderel.newapi.model

/** V5 request fields: each property name is the key sent inside actionfun; isOpen is 1 or 0. */
data class ResumeOpenedBody(
    val actionString: String,
    val resumeGuid: String,
    val guidNo: String,
    val talentNo: String,
    val isOpen: Int
)
