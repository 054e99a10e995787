/*
 * The entries carry no codes, so only their names tell them apart.
 */
package com.lorderel.newapi.element

/** The kind of user action a catch log or analytics event records. */
enum class CatchLogEvent {
    CLICK,
    SCREEN_VIEW
}
