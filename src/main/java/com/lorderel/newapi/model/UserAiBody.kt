/*
 * Request body pairing a talentNo with one UserAiItem, on top of BaseBody's common fields.
 */
package com.lorderel.newapi.model

import com.lorderel.newapi.element.UserAiItem

data class UserAiBody(
    val talentNo: String,
    val item: UserAiItem
) : BaseBody()
