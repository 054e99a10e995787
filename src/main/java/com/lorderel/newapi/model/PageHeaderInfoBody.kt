package com.lorderel.newapi.model

/** kind: the wanted header parts as OR-ed flags */
data class PageHeaderInfoBody(
    val kind: Int
) : BaseBody()
