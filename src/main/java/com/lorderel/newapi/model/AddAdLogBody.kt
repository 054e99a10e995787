package com.lorderel.newapi.model

/** type: AddAdLogType.value, shared by every ad in ids */
data class AddAdLogBody(
    val ids: List<Int>,
    val type: Int
) : BaseBody()
