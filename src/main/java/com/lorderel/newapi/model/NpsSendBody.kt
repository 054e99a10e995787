package com.lorderel.newapi.model

/** A null content is left out of the JSON (Gson skips nulls). */
data class NpsSendBody(
    val type: Int,
    val score: Int,
    val content: String? = null
) : BaseBody()
