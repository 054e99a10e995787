/*
 * AUTOBIOGRAPHY is the only kind of request this enum can name.
 */
package com.lorderel.newapi.element

/** What the resume-keyed AI API is asked for. */
enum class ResumeAiItem {
    AUTOBIOGRAPHY
}
