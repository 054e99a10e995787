/*
 * Declares three getters that supply the UUID, the app version and the talent number as strings.
 */
package com.lorderel.newapi.core

interface AppInfoProvider {
  fun getUuid(): String
  fun getAppVersion(): String
  fun getTalentNo(): String
}
