/*
 * Sends ad log entries for a list of ids with one shared type value, and returns the raw Retrofit
 * response without checking it.
 */
package com.lorderel.newapi.core

import com.lorderel.newapi.element.AddAdLogType
import com.lorderel.newapi.model.AddAdLogBody
import com.lorderel.newapi.model.AddAdLogResponse
import retrofit2.Response

/**
 * 新增廣告紀錄
 */
suspend fun ApiRepository.addAdLogCall(
    ids: List<Int>,
    type: AddAdLogType
): Response<AddAdLogResponse> {
    return apiService.retrofitService.addAdLog(
        AddAdLogBody(ids, type.value)
    )
}
