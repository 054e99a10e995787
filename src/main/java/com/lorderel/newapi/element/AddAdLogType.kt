/*
 * AddAdLogBody.type holds value, so a single log records either impressions or clicks.
 */
package com.lorderel.newapi.element

/** What happened to the ads of an ad log; value is sent as the body's type. */
enum class AddAdLogType(val value: Int) {
    IMPRESSION(1),
    CLICK(2)
}
