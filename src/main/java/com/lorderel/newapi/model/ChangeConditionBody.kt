package com.lorderel.newapi.model

/** searchData: the current criteria as SearchData.toJSONObject() text */
data class ChangeConditionBody(
    val searchData: String
) : BaseBody()
