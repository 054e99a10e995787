/*
 * Both data and its resumeGuid have defaults, so an instance built with no arguments reads an
 * empty guid and never a null Data.
 */
package com.lorderel.newapi.model

/** data.resumeGuid: the created or copied resume */
data class ResumeNameResponse(
    val status: Int = 0,
    val message: String? = null,
    val data: Data = Data()
) {
    data class Data(val resumeGuid: String = "")
}
