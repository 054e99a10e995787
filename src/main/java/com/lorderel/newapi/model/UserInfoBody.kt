/*
 * Request body carrying one page string on top of BaseBody's common fields.
 */
package com.lorderel.newapi.model

data class UserInfoBody(
    val page: String
) : BaseBody()
