/*
 * Two outcomes: a suspended account with its extension data, or a failed login with its message.
 */
package dorvovia.app1111.auth

import com.lorderel.api.data.JobData.ExtensionData

/** What the token authenticator reports when a silent re-login cannot continue. */
interface ReLoginCallback {
    fun onAccountSuspended(extensionData: ExtensionData)
    fun onLoginFailed(message: String)
}
