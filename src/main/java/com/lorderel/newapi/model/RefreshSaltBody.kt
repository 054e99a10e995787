package com.lorderel.newapi.model

/** V5 request fields: each property name is the key sent inside actionfun. */
data class RefreshSaltBody(
    val actionString: String,
    val talentNo: String
)
