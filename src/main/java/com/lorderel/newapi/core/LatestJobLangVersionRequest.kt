/*
 * Asks the server for the latest job-language version, sending the shared i18n base map.
 */
package com.lorderel.newapi.core

import com.lorderel.newapi.model.LatestJobLangVersionResponse
import retrofit2.Response

suspend fun I18nApiRepository.requestLatestJobLangVersion(): Response<LatestJobLangVersionResponse> {
    return retrofitService.getLatestJobLangVersion(i18nBaseMap)
}
