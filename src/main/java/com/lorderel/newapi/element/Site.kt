/*
 * FACEBOOK is sent as site 1, GOOGLE as 2 and LINE as 3.
 */
package com.lorderel.newapi.element

/** Third-party login sites; value is sent as the login's site. */
enum class Site(val value: Int) {
    FACEBOOK(1),
    GOOGLE(2),
    LINE(3)
}
