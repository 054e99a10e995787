/*
 * Fetches assistant events from the Retrofit service, sending the shared i18n base map.
 */
package com.lorderel.newapi.core

import com.lorderel.newapi.model.AIAssistantEvents
import retrofit2.Response

suspend fun I18nApiRepository.requestEvents(): Response<AIAssistantEvents> {
    return retrofitService.getEvents(i18nBaseMap)
}
