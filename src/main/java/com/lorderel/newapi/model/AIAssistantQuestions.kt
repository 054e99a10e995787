/*
 * Gson builds these from the values of getElfQuestions' map. Every field has a default, so a list
 * missing from the JSON becomes an empty list and a missing text becomes null.
 */
package com.lorderel.newapi.model

/** The AI assistant's quick questions, grouped in sections (texts may be language-pack ids). */
data class AIAssistantQuestions(
    val defaultTipText: String = "",
    val questionSections: List<QuestionSection> = emptyList()
) {
    /**
     * A section's title may be null, and its questionList defaults to empty.
     */
    data class QuestionSection(
        val questionSectionTitle: String? = null,
        val questionList: List<QuestionList> = emptyList()
    )

    /** secretText is what is asked when questionText is tapped; action tells how it is handled. */
    data class QuestionList(
        val action: Int = 0,
        val questionText: String? = null,
        val secretText: String? = null
    )
}
