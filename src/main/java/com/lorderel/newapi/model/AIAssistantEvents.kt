/*
 * Gson fills this from the events answer, and a missing field keeps its 0 or empty default.
 */
package com.lorderel.newapi.model

data class AIAssistantEvents(
    val status: Int = 0,
    val message: String = ""
)
