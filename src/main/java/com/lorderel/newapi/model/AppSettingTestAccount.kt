/*
 * Parsed from the AppSettingResponse.result text; a missing accountList gives an empty list.
 */
package com.lorderel.newapi.model

data class AppSettingTestAccount(
    val accountList: List<Account> = emptyList()
) {
    data class Account(val account: String = "")
}
