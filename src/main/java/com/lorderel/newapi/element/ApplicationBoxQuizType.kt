/*
 * Quiz stores singleAnswer for SHORT_ANSWER, and uses the options' isChecked for both choice
 * types.
 */
package com.lorderel.newapi.element

/** Quiz.quizType codes of the application box. */
enum class ApplicationBoxQuizType(val value: Int) {
    SINGLE_CHOICE(1),
    MULTI_CHOICE(2),
    SHORT_ANSWER(3)
}
