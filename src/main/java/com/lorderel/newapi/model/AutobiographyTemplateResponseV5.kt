/*
 * This is the V5 form of the template answer, with the same defaults.
 */
package com.lorderel.newapi.model

data class AutobiographyTemplateResponseV5(
    val status: Int = 0,
    val message: String = ""
)
