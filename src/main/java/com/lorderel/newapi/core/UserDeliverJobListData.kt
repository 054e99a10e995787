package com.lorderel.newapi.core

import com.lorderel.newapi.element.UserDeliverJobListPageType
import com.lorderel.newapi.model.UserDeliverJobListBody
import com.lorderel.newapi.model.UserDeliverJobListResponse
import retrofit2.Response

/**
 * Requests the user's delivered-job list; pageType.value becomes caseClass, and the access token
 * goes in through the authenticated headers, not the body.
 */
suspend fun ApiRepository.userDeliverJobListData(
  accessToken: String,
  pageType: UserDeliverJobListPageType
): Response<UserDeliverJobListResponse> {
  return apiService.retrofitService.userDeliverJobList(
    headers = ApiHeadersProvider().getAuthenticatedHeaders(accessToken),
    // First page with a large row count, so the whole list comes in one request
    model = UserDeliverJobListBody(
      page = 1,
      rows = 999,
      caseClass = pageType.value
    )
  )
}
