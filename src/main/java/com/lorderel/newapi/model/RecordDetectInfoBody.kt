/*
 * Sends talent_no as an integer, separate from the inherited string tNo.
 */
package com.lorderel.newapi.model

import com.google.gson.annotations.SerializedName

data class RecordDetectInfoBody(
    @SerializedName("talent_no")
    val talentNo: Int
) : BaseI18nBody()
