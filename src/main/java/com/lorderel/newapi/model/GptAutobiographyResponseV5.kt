/*
 * This is the V5 form of the GPT autobiography answer, with the same defaults.
 */
package com.lorderel.newapi.model

data class GptAutobiographyResponseV5(
    val status: Int = 0,
    val message: String = ""
)
