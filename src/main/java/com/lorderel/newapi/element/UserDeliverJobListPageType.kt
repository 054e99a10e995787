/*
 * NO_QUIZ sends caseClass 1 and QUIZ sends caseClass 2 for the list request.
 */
package com.lorderel.newapi.element

/** Application box pages; value is sent as the list's caseClass. */
enum class UserDeliverJobListPageType(val value: Int) {
    NO_QUIZ(1),
    QUIZ(2)
}
