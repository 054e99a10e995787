/*
 * Keeps an in-memory set of the job ids in the user's application box, and stores each job's quiz
 * answers as one JSON map in shared preferences. getApplicationBoxList runs two list requests at
 * once and replaces the set with their combined ids. After that the set changes one id at a time,
 * when an add or delete request reports status 1. changApplicationBoxState chooses add or delete
 * from the caller's current state. The quiz helpers load the whole stored map, change entries and
 * write all of it back.
 */
package dorvovia.app1111.holder

import android.content.Context
import androidx.core.content.edit
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import com.lorderel.CustomLib.framework.BaseActivity
import com.lorderel.function.connect.ConnectListener
import com.lorderel.newapi.core.ApiRepository
import com.lorderel.newapi.core.RetrofitApiManager
import com.lorderel.newapi.element.ApplicationBoxQuizType
import com.lorderel.newapi.element.UserDeliverJobListPageType
import com.lorderel.newapi.model.Quiz
import com.lorderel.newapi.model.UserDeliverJobAddResponse
import com.lorderel.newapi.model.UserDeliverJobDeleteResponse
import com.lorderel.newapi.model.UserDeliverJobListResponse
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import dorvovia.app1111.Utils.Utils
import dorvovia.app1111.extension.handler
import dorvovia.app1111.extension.ncAccessToken
import dorvovia.app1111.prefs.UserPreference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlin.jvm.JvmStatic

/**
 * The constructor is private, so every caller uses the one object from INSTANCE and shares the
 * same job id set.
 */
class ApplicationBoxDataHolder private constructor() {

    companion object {
        @JvmStatic
        val INSTANCE: ApplicationBoxDataHolder by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            ApplicationBoxDataHolder()
        }

        private const val APPLICATION_BOX_SHARED_PREFS = "ApplicationBoxSharedPrefs"
        /**
         * This key holds a single string entry: every job's quizzes as one JSON object keyed by
         * job id.
         */
        private const val APPLICATION_QUIZZES = "application_quizzes"
    }

    // 儲存 job id 的"內存變數"
    private var jobIdList = mutableSetOf<Int>()

    //------------------------------------------------------------------------------------

    // 檢查 job id 是否已在應徵箱中
    fun containsJobId(jobId: Int?): Boolean {
        // Only Int ids are ever added, so a null id always gives false.
        return jobIdList.contains(jobId)
    }

    // 依狀態改變內存資料和 call Api 及執行後續行為
    fun changApplicationBoxState(
        baseActivity: BaseActivity,
        jobId: Int,
        isAdded: Boolean,
        addSuccess: ((Boolean, String) -> Unit),
        removeSuccess: ((Boolean, String) -> Unit),
        ignoreClickAgain: Boolean = false
    ) {
        // With no user data or no access token, the method does nothing and neither callback runs.
        val userData = UserPreference.getUserData()
        userData?.ncAccessToken?.let { accessToken ->
            if (isAdded) {
                // isAdded means the job is already in the box, so this branch deletes it.
                // removeFromApplicationBox also drops the id, and removing it from the set twice
                // leaves the same result.
                removeFromApplicationBox(baseActivity, accessToken, jobId) { success, msg ->
                    if (success) {
                        removeJobId(jobId)
                        removeSuccess.invoke(true, msg)
                    } else {
                        removeSuccess.invoke(false, msg)
                    }
                }
            } else {
                // The click throttle applies only to adding. When it refuses, the method returns
                // without calling addSuccess.
                if (!ignoreClickAgain) {
                    if (!Utils.canClickAgain()) return
                }
                addToApplicationBox(baseActivity, accessToken, jobId) { success, msg ->
                    if (success) {
                        addJobId(jobId)
                        addSuccess.invoke(true, msg)
                    } else {
                        addSuccess.invoke(false, msg)
                    }
                }
            }
        }
    }

    // 內存資料和 API 交互
    fun getApplicationBoxList(scope: LifecycleCoroutineScope, accessToken: String) {
        // Both requests run at the same time in the given scope. awaitAll waits for both, so the
        // set is never rebuilt from only one list.
        scope.launch {
            val result = listOf(
                async {
                    ApiRepository(RetrofitApiManager).userDeliverJobList(
                        accessToken,
                        UserDeliverJobListPageType.NO_QUIZ
                    )
                },
                async {
                    ApiRepository(RetrofitApiManager).userDeliverJobList(
                        accessToken,
                        UserDeliverJobListPageType.QUIZ
                    )
                }
            ).awaitAll()

            // The results come back in the same order as listOf, so index 0 is NO_QUIZ and index 1
            // is QUIZ.
            val noQuizResult = result[0]
            val quizResult = result[1]

            // If rtnData is not a list response, that list counts as empty instead of throwing.
            val noQuiz = noQuizResult.rtnData as? UserDeliverJobListResponse
            val quiz = quizResult.rtnData as? UserDeliverJobListResponse

            // Clearing first lets ids that the server no longer lists disappear. If both lists are
            // empty or unreadable, the set ends up empty. A job found in both lists is stored
            // once.
            jobIdList.clear()
            val noQuizJobIds = noQuiz?.data?.map { it.jobId } ?: emptyList()
            jobIdList.addAll(noQuizJobIds)

            val quizJobIds = quiz?.data?.map { it.jobId } ?: emptyList()
            jobIdList.addAll(quizJobIds)
        }
    }

    //------------------------------------------------------------------------------------

    // 將 job 加入至內存中暫存
    fun addJobId(jobId: Int) {
        jobIdList.add(jobId)
    }

    /**
     * This merges into the existing ids without clearing them first.
     */
    fun addJobIds(jobIds: Set<Int>) {
        jobIdList.addAll(jobIds)
    }

    // 將 job 移除
    fun removeJobId(jobId: Int) {
        jobIdList.remove(jobId)
    }

    // 呼叫 API 加入應徵箱
    fun addToApplicationBox(activity: BaseActivity, accessToken: String, jobId: Int, onComplete: (Boolean, String) -> Unit) {
        // The request is started on the IO dispatcher inside the activity's lifecycle scope.
        // apiData is asserted non-null, so a null result throws.
        activity.lifecycleScope.launch(Dispatchers.IO) {
            ApiRepository(RetrofitApiManager).userDeliverJobAdd(accessToken, jobId, ConnectListener { apiData ->
                apiData!!.handler(activity, {
                    // If rtnData is not an add response, onComplete is never called.
                    val response = apiData.rtnData as? UserDeliverJobAddResponse
                    response?.let {
                        // Only status 1 counts as success. For example, status 0 leaves the set
                        // unchanged and reports false with the server's message.
                        val success = it.status == 1
                        if (success) {
                            jobIdList.add(jobId) // 更新 input Id 資料
                        }
                        onComplete(success, it.message)
                    }
                }, {
                    // This failure path reports false with an empty message.
                    onComplete(false, "")
                })
            })
        }
    }

    // 透過 API 移除內存暫存
    fun removeFromApplicationBox(activity: BaseActivity, accessToken: String, jobId: Int, onComplete: (Boolean, String) -> Unit) {
        activity.lifecycleScope.launch(Dispatchers.IO) {
            // Works like addToApplicationBox, but removes the id from the set when the status is
            // 1.
            ApiRepository(RetrofitApiManager).userDeliverJobDelete(accessToken, jobId, ConnectListener { apiData ->
                apiData!!.handler(activity, {
                    val response = apiData.rtnData as? UserDeliverJobDeleteResponse
                    response?.let {
                        val success = it.status == 1
                        if (success) {
                            jobIdList.remove(jobId) // 更新 input Id 資料
                        }
                        onComplete(success, it.message)
                    }
                }, {
                    onComplete(false, "")
                })
            })
        }
    }

    //------------------------------------------------------------------------------------

    fun saveQuizzesAndAnswers(context: Context, jobId: Int, quizzes: List<Quiz>) {
        // The whole map is loaded, this job's list is replaced or added, and the full map is
        // written back. Saving the same jobId twice keeps only the latest list.
        val quizzesAndAnswers = getQuizzesAndAnswers(context).toMutableMap()
        quizzesAndAnswers[jobId] = quizzes

        val sharedPreferences = context.getSharedPreferences(APPLICATION_BOX_SHARED_PREFS, Context.MODE_PRIVATE)
        // The core-ktx edit block applies the change in the background. Later reads through the
        // same preferences already see the new value.
        sharedPreferences.edit {
            putString(APPLICATION_QUIZZES, Gson().toJson(quizzesAndAnswers))
        }
    }

    fun getQuizzesAndAnswers(context: Context): Map<Int, List<Quiz>> {
        val sharedPreferences = context.getSharedPreferences(APPLICATION_BOX_SHARED_PREFS, Context.MODE_PRIVATE)
        // Gson writes the Int keys as JSON strings, and the TypeToken turns them back into Int. A
        // null parse result becomes an empty map.
        val json = sharedPreferences.getString(APPLICATION_QUIZZES, "")
        return try {
            val mapType = object : TypeToken<Map<Int, List<Quiz>>>() {}.type
            Gson().fromJson<Map<Int, List<Quiz>>>(json, mapType) ?: emptyMap()
        } catch (e: JsonSyntaxException) {
            emptyMap()
        }
    }

    fun removeQuizzesAndAnswers(context: Context, jobId: Int) {
        // Delegates to the set version with a one-element set.
        removeQuizzesAndAnswers(context, setOf(jobId))
    }

    fun removeQuizzesAndAnswers(context: Context, jobIds: Set<Int>) {
        val quizzesAndAnswers = getQuizzesAndAnswers(context).toMutableMap()
        // Ids that are not stored are ignored, and the map is written back even if nothing
        // changed.
        quizzesAndAnswers.keys.removeAll(jobIds)

        val sharedPreferences = context.getSharedPreferences(APPLICATION_BOX_SHARED_PREFS, Context.MODE_PRIVATE)
        sharedPreferences.edit {
            putString(APPLICATION_QUIZZES, Gson().toJson(quizzesAndAnswers))
        }
    }

    fun clearQuizzesAndAnswers(context: Context) {
        val sharedPreferences = context.getSharedPreferences(APPLICATION_BOX_SHARED_PREFS, Context.MODE_PRIVATE)
        // clear() wipes every key in this preferences file, not only the quiz entry.
        sharedPreferences.edit { clear() }
    }

    //------------------------------------------------------------------------------------

    fun getApplicationBoxCount(): Int = jobIdList.size

    fun clearJobIds() { jobIdList.clear() }

    /**
     * Resets both the in-memory ids and the stored answers.
     */
    fun clear(context: Context) {
        jobIdList.clear()
        clearQuizzesAndAnswers(context)
    }

    // 同步新值、舊值
    fun updateQuizzes(oldList: List<Quiz>, newList: List<Quiz>): List<Quiz> {
        // Copies the answers from oldList onto the matching quizzes of newList, changing those
        // quizzes in place, and returns newList itself. A quiz matches by quizNo, and answers
        // carry over only when its type and question text are unchanged.
        for (newQuiz in newList) {
            val oldQuiz = oldList.find { it.quizNo == newQuiz.quizNo }
            if (oldQuiz != null && newQuiz.quizType == oldQuiz.quizType && newQuiz.question == oldQuiz.question) {
                if (newQuiz.quizType == ApplicationBoxQuizType.SHORT_ANSWER.value) {
                    newQuiz.singleAnswer = oldQuiz.singleAnswer
                } else {
                    // Choice answers carry over only when the option lists are equal element by
                    // element. Otherwise the new options keep their own isChecked values.
                    if (newQuiz.options == oldQuiz.options) {
                        for (newOption in newQuiz.options) {
                            // find returns the first old option that is equal to the new one.
                            val oldOption = oldQuiz.options.find { it == newOption }
                            if (oldOption != null) {
                                newOption.isChecked = oldOption.isChecked
                            }
                        }
                        // For single choice, the first checked option's answerValue becomes
                        // singleAnswer. For example, a checked option with answerValue 2 gives
                        // singleAnswer "2".
                        if (newQuiz.quizType == ApplicationBoxQuizType.SINGLE_CHOICE.value) {
                            val checkedOption = newQuiz.options.find { it.isChecked }
                            checkedOption?.let { newQuiz.singleAnswer = it.answerValue.toString() }
                        }
                    }
                }
            }
        }
        return newList
    }

    // 功能就只是判斷填寫完成
    fun isFillOutComplete(quizzes: List<Quiz>): Boolean {
        // Returns false at the first unanswered quiz. Choice quizzes need at least one checked
        // option, and short answers need a non-empty singleAnswer. Other quiz types are not
        // checked, and an empty list counts as complete.
        quizzes.forEach { quiz ->
            when {
                quiz.quizType == ApplicationBoxQuizType.SINGLE_CHOICE.value -> {
                    val options = quiz.options
                    // Null or empty options count as unanswered.
                    if (options.isNullOrEmpty() || !options.any { it.isChecked }) {
                        return false
                    }
                }
                quiz.quizType == ApplicationBoxQuizType.MULTI_CHOICE.value -> {
                    val options = quiz.options
                    if (options.isNullOrEmpty() || !options.any { it.isChecked }) {
                        return false
                    }
                }
                quiz.quizType == ApplicationBoxQuizType.SHORT_ANSWER.value -> {
                    if (quiz.singleAnswer.isEmpty()) {
                        return false
                    }
                }
            }
        }
        return true
    }

}
