package com.lorderel.newapi.model

/** data: the texts of the package by string id */
data class LanguagePackResponse(
    val version: String? = null,
    val data: Map<String, String>? = null
)
