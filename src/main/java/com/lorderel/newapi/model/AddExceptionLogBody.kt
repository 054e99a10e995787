package com.lorderel.newapi.model

/** An API exception: debug is the session UUID, devName the device model. */
data class AddExceptionLogBody(
    val debug: String,
    val devName: String,
    val errKey: String?,
    val errPage: String?,
    val errPath: String?
) : BaseBody()
