/*
 * Holds one login's account, credential, device and token data for passing between screens. The
 * body vals have no constructor parameter, so only a reader that sets fields by reflection can
 * fill them. tokenJson and ncTokenJson are vars and can be replaced after login.
 */
package com.lorderel.api.data.JobData

import java.io.Serializable

/**
 * The logged-in user as the V5 login returns it: account, the credential that logged in
 * (password or a third-party id), the device, and the tokens of the web APIs (JSON texts).
 * A failed login keeps its message in [name].
 */
class UserData(
    val userID: String = "",
    val userPwd: String? = null,
) : Serializable {
    val tokenId: String = ""
    val deviceid: String = ""
    val model: String = ""
    val fbid: String? = null
    val googleid: String? = null
    val lineid: String? = null
    val talentNo: String = ""
    val guidNo: String = ""
    val mobilePhone: String? = null
    val name: String? = null
    val age: Int? = null
    val isLoginSuccess: Boolean = false
    var tokenJson: String? = null
    var ncTokenJson: String? = null
}
