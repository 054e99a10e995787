/*
 * Asks for a resume's self-improvements by its GUID, together with BaseBody's common fields.
 */
package com.lorderel.newapi.model

data class GetSelfImprovementsBody(
    val resumeGuid: String
) : BaseBody()
