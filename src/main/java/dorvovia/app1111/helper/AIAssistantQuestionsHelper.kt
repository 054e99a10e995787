/*
 * Loads the AI assistant's quick questions and a short list of jobs from the user's first
 * subscription. fetchAIAssistantQuestions suspends until the callback finishes, and only stores
 * the raw questions. On any failure it sends default questions to AIAssistantDataHolder instead.
 * parseQuestions must run after a successful fetch, because it reads that stored field. It
 * translates string IDs first and fills in search-condition placeholders second, so placeholders
 * are matched in the translated text. getNewJobList is independent of the questions and runs two
 * chained callbacks.
 */
package dorvovia.app1111.helper

import androidx.annotation.StringRes
import com.lorderel.CustomLib.framework.BaseActivity
import com.lorderel.api.ApiManager
import com.lorderel.api.data.JobData.JobData
import com.lorderel.api.data.JobData.NoticeTabListData
import com.lorderel.function.connect.ConnectListener
import com.lorderel.newapi.core.I18nApiRepository
import com.lorderel.newapi.core.I18nRetrofitApiManager
import com.lorderel.newapi.model.AIAssistantQuestions
import com.lorderel.newapi.model.SearchConditionResponse
import dorvovia.app1111.R
import dorvovia.app1111.core_lib.helper.LanguageHelper
import dorvovia.app1111.core_lib.helper.PreferenceHelper
import dorvovia.app1111.extension.handler
import dorvovia.app1111.holder.AIAssistantDataHolder
import dorvovia.app1111.holder.ResumeDataHolder
import kotlinx.coroutines.CompletableDeferred

/**
 * A singleton reached through INSTANCE, so the stored questions are shared by every caller.
 */
class AIAssistantQuestionsHelper private constructor() {

    private val i18nApiRepository: I18nApiRepository by lazy {
        I18nApiRepository(I18nRetrofitApiManager)
    }

    private val apiManager: ApiManager by lazy {
        ApiManager.getInstance()
    }

    /**
     * Written only by the success branch of fetchAIAssistantQuestions and read by parseQuestions.
     * A failed request leaves any earlier value in place.
     */
    private var questions: AIAssistantQuestions? = null

    suspend fun fetchAIAssistantQuestions(
        baseActivity: BaseActivity
    ) {
        // Bridges the callback API to a suspend function: await returns only after one of the
        // handler branches completes this deferred.
        val job = CompletableDeferred<Unit>()
        val defaultQuestions = AIAssistantQuestions(
            getTranslatedText(R.string.elfQuickQuestion_defaultTipText),
            emptyList()
        )
        val connectListener = ConnectListener { data ->
            data.handler(
                baseActivity = baseActivity,
                onSuccess = {
                    runCatching {
                        // The response is a map keyed by VERSION. A value of another type makes
                        // the cast throw, which runCatching turns into the default questions.
                        val jsonData = data.rtnData as? Map<*, *> ?: throw NullPointerException("data is null")
                        questions = jsonData[VERSION] as AIAssistantQuestions?
                        questions ?: throw NullPointerException("data[$VERSION] is null")
                    }.onFailure {
                        // On success nothing is delivered here; delivery waits for parseQuestions.
                        AIAssistantDataHolder.INSTANCE.addDefaultQAMessage(defaultQuestions)
                    }
                    job.complete(Unit)
                },
                onFailed = {
                    AIAssistantDataHolder.INSTANCE.addDefaultQAMessage(defaultQuestions)
                    job.complete(Unit)
                }
            )
        }
        i18nApiRepository.getElfQuestions(connectListener)
        job.await()
    }

    fun getNewJobList(
        onSuccess: (List<JobData>) -> Unit,
        onFailed: () -> Unit
    ) {
        apiManager.getNoticeTabListByPage(
            20130,
            PreferenceHelper.userId,
            16,
            true
        ) { data ->
            val subscribeList = (data.rtnData as? NoticeTabListData)?.subscribeList
            // A missing or empty subscription list ends the chain through onFailed, and the
            // position request is never made.
            if (subscribeList.isNullOrEmpty()) return@getNoticeTabListByPage onFailed()

            // Only the first subscription's comma-separated position IDs are used; none reports failure.
            val positionIds = subscribeList.first().positionIDs?.split(",") ?: return@getNoticeTabListByPage onFailed()
            if (positionIds.isEmpty()) onFailed()
            // Only the first five IDs are sent; for example "a,b,c,d,e,f,g" becomes a, b, c, d and
            // e.
            val top5ItemIds = if (positionIds.size >= 5) positionIds.take(5) else positionIds

            // The jobs are reported only when the code is 200 and at least one element is a
            // JobData; any other response calls onFailed.
            apiManager.getPositionList(
                30019,
                top5ItemIds.joinToString(","),
                true
            ) { data ->
                if (data.rtnCode == 200) {
                    (data.rtnData as? Array<*>)
                        ?.filterIsInstance<JobData>()
                        ?.takeIf { it.isNotEmpty() }
                        ?.let(onSuccess)
                        ?: onFailed()
                } else {
                    onFailed()
                }
            }
        }
    }

    /**
     * A question with action 2 or 5 whose secretText holds a supported placeholder is rewritten.
     * Every other question passes through unchanged. A rewrite that returns null removes the
     * question from its section.
     */
    private fun formatQuestions(questions: AIAssistantQuestions): AIAssistantQuestions {
        val supportList = listOf("{cityName}", "{cityN}", "{dutyN}", "{tradeN}", "{position0}")
        val actionNeedReplace = listOf(2, 5)
        val searchConditionData = ResumeDataHolder.INSTANCE.searchConditionData
        val sectionList = questions.questionSections.map { section ->
            val questionList = section.questionList.map { question ->
                var result: AIAssistantQuestions.QuestionList? = question
                // 若 action 為 2 或 5 ，擁有至少其中一個支援的字串，則進行 secretText 的替換
                if (question.action in actionNeedReplace && supportList.any { question.secretText.orEmpty().contains(it) }) {
                    // formatSecretText replaces every placeholder in one call, so the loop stops
                    // at the first placeholder it finds.
                    for (item in supportList) {
                        val secretText = question.secretText ?: continue
                        // secretText 擁有支援的字串，則進行替換
                        if (item in secretText) {
                            // This is also null when searchConditionData is null, so such
                            // questions are dropped for both actions.
                            val newQuestion = formatSecretText(secretText, searchConditionData) { newSecretText, isNullData ->
                                when {
                                    // 若 action 為 2 且替換資料皆存在，則使用新的 secretText
                                    question.action == 2 && isNullData.not() -> {
                                        question.copy(secretText = newSecretText)
                                    }
                                    // 若 action 為 5 ，移除字串中 {} ，進行顯示
                                    question.action == 5 -> {
                                        val regex = "\\{([^}]*)\\}".toRegex()
                                        // Strips the braces from placeholders left unfilled, but
                                        // keeps {location-cityN} as it is. For example "{dutyN} in
                                        // {location-cityN}" with no duty data becomes "dutyN in
                                        // {location-cityN}".
                                        val removeBracesString = regex.replace(newSecretText) { matchResult ->
                                            // 排除 {location-cityN} ，不做字串處理
                                            if (matchResult.value == "{location-cityN}") {
                                                matchResult.value
                                            } else {
                                                matchResult.groupValues[1]
                                            }
                                        }
                                        question.copy(secretText = removeBracesString)
                                    }
                                    else -> null
                                }
                            }
                            result = newQuestion
                            break
                        }
                    }
                }
                // This is null only for a dropped question, which filterNotNull then removes.
                result
            }.filterNotNull()
            section.copy(questionList = questionList)
        }
        return questions.copy(questionSections = sectionList)
    }

    private fun formatSecretText(
        secretText: String,
        searchConditionData: SearchConditionResponse.Data?,
        formatAction: (String, Boolean) -> AIAssistantQuestions.QuestionList?
    ): AIAssistantQuestions.QuestionList? {
        // List fields are joined with commas only when they are non-empty. Otherwise they map to
        // null and count as missing data.
        return searchConditionData?.run {
            val replacements = mapOf(
                "{cityName}" to cityName,
                "{cityN}" to cityN.takeIf { !cityN.isNullOrEmpty() }?.joinToString(","),
                "{dutyN}" to dutyN.takeIf { !dutyN.isNullOrEmpty() }?.joinToString(","),
                "{tradeN}" to tradeN.takeIf { !tradeN.isNullOrEmpty() }?.joinToString(","),
                "{position0}" to position0
            )
            var isMissingReplacementData = false
            // Each placeholder found in the text is replaced when its value is non-blank.
            // Otherwise it stays in the text and the missing flag is set. Example: "{cityN} jobs"
            // with cityN ["A","B"] gives "A,B jobs" and false.
            val newSecretText = replacements.entries.fold(secretText) { result, (key, value) ->
                if (result.contains(key)) {
                    if (value.isNullOrBlank()) {
                        isMissingReplacementData = true
                        result
                    } else {
                        result.replace(key, value)
                    }
                } else {
                    result
                }
            }

            // Returns from formatSecretText itself. When searchConditionData is null, formatAction is
            // never called and the result is null.
            return formatAction(newSecretText, isMissingReplacementData)
        }
    }

    private fun getTranslatedText(@StringRes stringRes: Int): String {
        return LanguageHelper.INSTANCE.getTranslatedText(stringRes)
    }

    /**
     * A null ID yields an empty string rather than null.
     */
    private fun getTranslatedTextByStrId(strId: String?): String {
        return strId?.let {
            LanguageHelper.INSTANCE.getTranslatedTextByStrId(it)
        }.orEmpty()
    }

    /**
     * Treats the tip, section titles, question texts and secret texts as string IDs and replaces
     * each one with its translation.
     */
    private fun translateWithStrId(questions: AIAssistantQuestions): AIAssistantQuestions {
        val defaultTipText = getTranslatedTextByStrId(questions.defaultTipText)
        val newSections = questions.questionSections.map { section ->
            val sectionTitle = getTranslatedTextByStrId(section.questionSectionTitle)
            val questionList = section.questionList.map { question ->
                question.copy(
                    questionText = getTranslatedTextByStrId(question.questionText),
                    secretText = getTranslatedTextByStrId(question.secretText)
                )
            }
            section.copy(
                questionSectionTitle = sectionTitle,
                questionList = questionList
            )
        }

        return questions.copy(
            defaultTipText = defaultTipText,
            questionSections = newSections
        )
    }

    /**
     * Does nothing before a successful fetch. A translation or formatting error is swallowed, so
     * no message is added in that case.
     */
    fun parseQuestions() {
        val questions = questions ?: return
        runCatching {
            val questionsWithTranslation = translateWithStrId(questions)
            val formattedQuestions = formatQuestions(questionsWithTranslation)
            AIAssistantDataHolder.INSTANCE.addDefaultQAMessage(formattedQuestions)
        }.onFailure {
            // do nothing
        }
    }

    companion object {
        @JvmStatic
        val INSTANCE: AIAssistantQuestionsHelper by lazy { AIAssistantQuestionsHelper() }
        private const val TAG = "AIAssistantQuestionsHelper"
        /**
         * The key read from the response map in fetchAIAssistantQuestions.
         */
        private const val VERSION = "20250227"
    }
}
