/*
 * A process-wide list of the assistant's question sets. Additions and reads lock on the same
 * instance.
 */
package dorvovia.app1111.holder

import com.lorderel.newapi.model.AIAssistantQuestions

/** The question sets the AI assistant offers, in the order they were added. */
class AIAssistantDataHolder private constructor() {
    private val messages = mutableListOf<AIAssistantQuestions>()

    val qaMessages: List<AIAssistantQuestions>
        /**
         * Returns a copy, so callers can iterate over it while another thread adds.
         */
        @Synchronized get() = messages.toList()

    @Synchronized
    fun addDefaultQAMessage(questions: AIAssistantQuestions) {
        messages.add(questions)
    }

    companion object {
        @JvmStatic
        val INSTANCE: AIAssistantDataHolder by lazy { AIAssistantDataHolder() }
    }
}
