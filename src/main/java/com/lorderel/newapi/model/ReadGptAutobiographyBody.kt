/*
 * Sends the ids of the autobiographies to mark as read, together with BaseBody's common fields.
 */
package com.lorderel.newapi.model

data class ReadGptAutobiographyBody(
    val idList: List<String>
) : BaseBody()
