/*
 * Fetches the theme from the Retrofit service, sending the shared i18n base map.
 */
package com.lorderel.newapi.core

import com.lorderel.newapi.model.GetThemeResponse
import retrofit2.Response

suspend fun I18nApiRepository.requestTheme(): Response<GetThemeResponse> {
    return retrofitService.getTheme(i18nBaseMap)
}
