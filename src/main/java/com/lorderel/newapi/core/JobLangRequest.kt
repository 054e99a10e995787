/*
 * Requests the language pack for one language code, sending the code inside a LanguagePackBody.
 */
package com.lorderel.newapi.core

import com.lorderel.newapi.model.LanguagePackBody
import com.lorderel.newapi.model.LanguagePackResponse
import retrofit2.Response

suspend fun I18nApiRepository.requestJobLang(languageCode: String): Response<LanguagePackResponse> {
    // Unlike the other requests here, this one reaches the Retrofit service through apiService.
    return apiService.retrofitService.getJobLang(LanguagePackBody(languageCode))
}
