/*
 * Fetches assistant questions keyed by string, sending the repository's shared i18n base map as
 * parameters.
 */
package com.lorderel.newapi.core

import com.lorderel.newapi.model.AIAssistantQuestions
import retrofit2.Response

suspend fun I18nApiRepository.requestElfQuestions(): Response<Map<String, AIAssistantQuestions>> {
    return retrofitService.getElfQuestions(i18nBaseMap)
}
