/*
 * singleAnswer and isChecked are mutable, so answers are recorded in place. isChecked lives in the
 * class body, so Option.copy() resets it to false and hashCode ignores it.
 */
package com.lorderel.newapi.model

/**
 * A job's application quiz (quizType: ApplicationBoxQuizType.value) with the user's answer:
 * singleAnswer for short answers, the options' isChecked otherwise.
 */
data class Quiz(
    val quizNo: Int = 0,
    val quizType: Int = 0,
    val question: String = "",
    var singleAnswer: String = "",
    val options: List<Option> = emptyList()
) {
    /** isChecked is kept out of equals, so old and new options compare by value only. */
    data class Option(val answerValue: Int = 0) {
        var isChecked: Boolean = false
    }
}
