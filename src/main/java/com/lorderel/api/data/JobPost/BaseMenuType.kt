/*
 * Defines the code-and-text menu entry, plus a plain factory for callers that build it from Java.
 */
package com.lorderel.api.data.JobPost

import java.io.Serializable

/** One entry of an option menu: its code and its text. */
data class BaseMenuType(val no: Int = 0, val des: String? = null) : Serializable

fun newBaseMenuType(no: Int, des: String?): BaseMenuType = BaseMenuType(no, des)
