/*
 * Asks for the PDF list of one import GUID, together with BaseBody's common fields.
 */
package com.lorderel.newapi.model

data class NotLoginGetResumePdfListBody(
    val importResumeGuid: String
) : BaseBody()
