/*
 * Request body sending a uuid alongside the inherited i18n fields.
 */
package com.lorderel.newapi.model

data class RecordCheckStatusBody(
    val uuid: String
) : BaseI18nBody()
