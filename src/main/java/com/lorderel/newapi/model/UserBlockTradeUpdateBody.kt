package com.lorderel.newapi.model

/** pushFlag: whether searching is allowed; pushFlagData: the blocked industry codes */
data class UserBlockTradeUpdateBody(
    val pushFlag: Int,
    val pushFlagData: String
) : BaseBody()
