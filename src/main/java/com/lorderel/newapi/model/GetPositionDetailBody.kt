/*
 * Asks for a job by its numeric id, together with BaseBody's common fields.
 */
package com.lorderel.newapi.model

data class GetPositionDetailBody(
    val jobId: Int
) : BaseBody()
