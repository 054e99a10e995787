/*
 * Runs a GET whose URL is ApiConfig.PARAM_API_URL with the action's string appended, passing the
 * query map from createQueryMap() and no auth headers.
 */
package com.lorderel.newapi.core

import com.lorderel.api.data.ApiAction
import com.lorderel.api.data.JobPost.SearchItemArray
import retrofit2.Response

suspend fun ApiRepository.sendGetJsonData(
    action: Int
): Response<SearchItemArray> {

    return apiService.retrofitService.sendGetJson(
        ApiConfig.PARAM_API_URL + ApiAction.getActionString(action),
        createQueryMap()
    )
}
