/*
 * Request body with page and pageShow as integers, on top of BaseBody's common fields.
 */
package com.lorderel.newapi.model

data class UserBlockTradeBody(
    val page: Int,
    val pageShow: Int
) : BaseBody()
