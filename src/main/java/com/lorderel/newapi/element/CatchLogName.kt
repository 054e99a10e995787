/*
 * The pages carry no codes, so each one is told apart only by its name.
 */
package com.lorderel.newapi.element

/** The page a catch log belongs to. */
enum class CatchLogName {
    JOB_HOME,
    JOB_RESUME_DETAIL_CONDITION
}
