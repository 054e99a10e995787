/*
 * getAppSetting sends the entry's name, so renaming an entry changes the request.
 */
package com.lorderel.newapi.element

/** The app settings the V5 API serves, requested by name. */
enum class AppSettingId {
    TEST_ACCOUNT
}
