/*
 * Pairs each salary tip kind with a fixed integer code, held in value.
 */
package com.lorderel.newapi.element

enum class SalaryTipType(val value: Int) {
    NO_BASIC_SALARY_SELF_EMPLOYED(1)
}
