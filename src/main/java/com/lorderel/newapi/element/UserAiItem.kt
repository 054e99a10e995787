/*
 * Compared with ResumeAiItem, this adds GET_GPT_STATUS and AUTOBIOGRAPHY_GPT beside AUTOBIOGRAPHY.
 */
package com.lorderel.newapi.element

/** What the talent-keyed AI API is asked for. */
enum class UserAiItem {
    AUTOBIOGRAPHY,
    GET_GPT_STATUS,
    AUTOBIOGRAPHY_GPT
}
