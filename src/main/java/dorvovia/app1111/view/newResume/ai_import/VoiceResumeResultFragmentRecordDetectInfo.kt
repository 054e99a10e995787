/*
 * Fetches the detected resume info for the logged-in user through the fragment's i18nApiRepository
 * and returns the raw result.
 */
package dorvovia.app1111.view.newResume.ai_import

import com.lorderel.function.connect.ResultHttpData

import dorvovia.app1111.prefs.UserPreference

/**
 * A missing or non-numeric talentNo is sent as 0.
 */
suspend fun VoiceResumeResultFragment.recordDetectInfoResult(): ResultHttpData {
    return i18nApiRepository.recordDetectInfo(
        UserPreference.getUserData()?.talentNo?.toIntOrNull() ?: 0
    )
}
