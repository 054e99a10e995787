/*
 * OtherAdBannerBody.kind holds value: 1 asks for the full home set, 2 for the partial set.
 */
package com.lorderel.newapi.element

/** Which home banner set the ad banner API returns; value is sent as the body's kind. */
enum class AdBannerKind(val value: Int) {
    HOME_PAGE_FULL(1),
    HOME_PAGE_PART(2)
}
