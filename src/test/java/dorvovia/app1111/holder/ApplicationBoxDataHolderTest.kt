/*
 * Checks the helpers that keep quiz answers for the application box. It covers carrying answers
 * over to a refreshed quiz list, deciding when the answers are complete, and storing answers per
 * job in shared preferences. Quizzes are built with the type codes in the companion object.
 */
package dorvovia.app1111.holder

import android.content.Context
import com.lorderel.newapi.model.Quiz
import dorvovia.app1111.startLocalServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ApplicationBoxDataHolderTest {
    /**
     * A singleton shared by all tests, so setUp clears it.
     */
    private val holder = ApplicationBoxDataHolder.INSTANCE
    private val context: Context get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        startLocalServer()
        holder.clear(context)
    }

    /**
     * Options are numbered from 1, and each is ticked or not as given.
     */
    private fun options(vararg checked: Boolean) = checked.mapIndexed { i, c -> Quiz.Option(i + 1).apply { isChecked = c } }
    private fun single(no: Int, vararg checked: Boolean, question: String = "Q$no") = Quiz(no, SINGLE, question, options = options(*checked))

    @Test
    fun answersCarryOverOnlyToTheSameQuiz() {
        val old = listOf(
            Quiz(1, SHORT, "經驗", singleAnswer = "三年"),
            single(2, false, true),
            Quiz(3, MULTI, "時段", options = options(true, false, true)),
            single(4, true, false),
            Quiz(5, SHORT, "舊題", singleAnswer = "x"),
        )
        val new = listOf(
            Quiz(1, SHORT, "經驗"),
            single(2, false, false),
            Quiz(3, MULTI, "時段", options = options(false, false, false)),
            Quiz(4, SINGLE, "Q4", options = options(false, false, false)),
            Quiz(5, SHORT, "新題"),
            Quiz(6, SHORT, "新增"),
        )
        val merged = holder.updateQuizzes(old, new)
        // The merge writes into the new list and returns it.
        assertTrue(merged === new)
        assertEquals("三年", merged[0].singleAnswer)
        assertEquals(listOf(false, true), merged[1].options.map { it.isChecked })
        // For a single choice, singleAnswer holds the ticked option's number: the second option
        // gives "2".
        assertEquals("2", merged[1].singleAnswer)
        assertEquals(listOf(true, false, true), merged[2].options.map { it.isChecked })
        // Changed options or wording start unanswered.
        assertEquals(listOf(false, false, false), merged[3].options.map { it.isChecked })
        // Quiz 5 changed its wording, so its old answer is dropped; quiz 6 is new and starts
        // empty.
        assertEquals("", merged[4].singleAnswer)
        assertEquals("", merged[5].singleAnswer)
    }

    @Test
    fun fillOutIsCompleteWhenEveryChoiceIsTickedAndEveryShortAnswerWritten() {
        // An empty list counts as complete.
        assertTrue(holder.isFillOutComplete(emptyList()))
        assertTrue(holder.isFillOutComplete(listOf(single(1, false, true), Quiz(2, MULTI, options = options(true, true)), Quiz(3, SHORT, singleAnswer = "a"))))
        assertFalse(holder.isFillOutComplete(listOf(single(1, false, false))))
        assertFalse(holder.isFillOutComplete(listOf(Quiz(1, MULTI, options = options(false)))))
        // A choice quiz with no options counts as unanswered.
        assertFalse(holder.isFillOutComplete(listOf(Quiz(1, SINGLE))))
        assertFalse(holder.isFillOutComplete(listOf(Quiz(1, SHORT))))
        // A type outside 1 to 3 is not checked, so it counts as complete.
        assertTrue(holder.isFillOutComplete(listOf(Quiz(1, 99))))
    }

    @Test
    fun storedAnswersArePerJob() {
        holder.saveQuizzesAndAnswers(context, 10002, listOf(Quiz(1, SHORT, singleAnswer = "舊")))
        holder.saveQuizzesAndAnswers(context, 10011, listOf(Quiz(1, SHORT, singleAnswer = "b")))
        // Saving the same job again replaces its answers.
        holder.saveQuizzesAndAnswers(context, 10002, listOf(Quiz(1, SHORT, singleAnswer = "新")))
        assertEquals(mapOf(10002 to "新", 10011 to "b"), holder.getQuizzesAndAnswers(context).mapValues { it.value.single().singleAnswer })
        // Removing an id that was never stored, here 1, is ignored.
        holder.removeQuizzesAndAnswers(context, setOf(10002, 1))
        assertEquals(setOf(10011), holder.getQuizzesAndAnswers(context).keys)
        // Unparseable stored JSON is read back as no answers rather than as an error.
        context.getSharedPreferences("ApplicationBoxSharedPrefs", Context.MODE_PRIVATE).edit().putString("application_quizzes", "{").commit()
        assertEquals(emptyMap<Int, List<Quiz>>(), holder.getQuizzesAndAnswers(context))
    }

    private companion object {
        /**
         * Quiz type codes for single choice, multiple choice and short answer.
         */
        const val SINGLE = 1
        const val MULTI = 2
        const val SHORT = 3
    }
}
