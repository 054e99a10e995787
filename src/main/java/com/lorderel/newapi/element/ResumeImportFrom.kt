/*
 * PDF, the only source listed, is sent as uploadFrom 1.
 */
package com.lorderel.newapi.element

/** Where an imported resume came from; value is sent as uploadFrom. */
enum class ResumeImportFrom(val value: Int) {
    PDF(1)
}
