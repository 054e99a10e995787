/*
 * Asks for a resume's GPT autobiographies by its GUID, together with BaseBody's common fields.
 */
package com.lorderel.newapi.model

data class GptAutobiographyListBody(
    val resumeGuid: String
) : BaseBody()
