package com.lorderel.newapi.model

/** V5 request fields (resume step 4, work experience): each property name is the key sent inside actionfun. */
data class GetRStep4Body(
    val actionString: String,
    val guidNo: String,
    val talentNo: String,
    val resumeGuid: String
)
