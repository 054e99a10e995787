/*
 * Asks predictJobCategories for categories matching the keyword. Its result block swaps them into
 * the fragment's recommended list and then rebuilds the chip group.
 */
package dorvovia.app1111.view.Login.Register

import dorvovia.app1111.extension.replaceAll
import dorvovia.app1111.view.newResume.predictJobCategories

/**
 * Fills the recommended-category chips for [keyword].
 */
internal suspend fun callApiPredictJobCategoryRequest(keyword: String, fragment: CreateSimplifiedResumeFragment) =
    predictJobCategories(keyword, fragment.baseActivity) {
        fragment.recommendJobCategories.replaceAll(it)
        fragment.setRecommendJobCategoryChipGroup()
    }
