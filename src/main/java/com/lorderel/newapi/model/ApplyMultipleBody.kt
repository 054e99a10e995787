/*
 * Sends several job ids in one request, together with BaseBody's common fields.
 */
package com.lorderel.newapi.model

data class ApplyMultipleBody(
    val jobIds: List<String>
) : BaseBody()
