/*
 * Request body with the keyword, the job id list and the page numbers, all sent as strings, on top
 * of BaseBody's common fields.
 */
package com.lorderel.newapi.model

data class SearchResultsLogBody(
    val keyword: String,
    val jobIdList: String,
    val currentPage: String,
    val totalPage: String
) : BaseBody()
