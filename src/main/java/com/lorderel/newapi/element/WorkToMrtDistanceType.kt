/*
 * The values are strings because "any distance", sent as the empty string, has no entry of its
 * own.
 */
package com.lorderel.newapi.element

/** SearchData.workToMRTDistance values ("" = any distance). */
enum class WorkToMrtDistanceType(val value: String) {
    SHORT_DISTANCE("1")
}
