/*
 * Asks for a company by its name, together with BaseBody's common fields.
 */
package com.lorderel.newapi.model

data class GetCompanyDetailBody(
    val companyName: String
) : BaseBody()
