/*
 * Requests ad banners for one kind, sending only the kind's value, and returns the raw Retrofit
 * response without checking it.
 */
package com.lorderel.newapi.core

import com.lorderel.newapi.element.AdBannerKind
import com.lorderel.newapi.model.OtherAdBannerBody
import com.lorderel.newapi.model.OtherAdBannerResponse
import retrofit2.Response

/**
 * 廣告
 */
suspend fun ApiRepository.adBannerCall(
    kind: AdBannerKind
): Response<OtherAdBannerResponse> {
    return apiService.retrofitService.adBanner(
        OtherAdBannerBody(kind.value)
    )
}
