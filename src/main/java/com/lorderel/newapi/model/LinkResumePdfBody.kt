/*
 * Links one uploaded PDF, given by its import GUID, together with BaseBody's common fields.
 */
package com.lorderel.newapi.model

data class LinkResumePdfBody(
    val importResumeGuid: String
) : BaseBody()
