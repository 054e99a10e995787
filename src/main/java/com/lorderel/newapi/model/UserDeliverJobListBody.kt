package com.lorderel.newapi.model

/** caseClass: UserDeliverJobListPageType.value */
data class UserDeliverJobListBody(
    val page: Int,
    val rows: Int,
    val caseClass: Int
) : BaseBody()
