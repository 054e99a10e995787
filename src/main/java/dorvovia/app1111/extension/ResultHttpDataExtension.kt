/*
 * Turns a finished HTTP result into a success callback, or into a translated toast plus a failure
 * callback.
 */
package dorvovia.app1111.extension

import android.widget.Toast
import com.lorderel.CustomLib.framework.BaseActivity
import com.lorderel.function.connect.ResultHttpData
import dorvovia.app1111.R
import dorvovia.app1111.core_lib.helper.LanguageHelper

/**
 * Runs [onSuccess] for a successful call. A failed one (timeout, no connection, error status)
 * shows the connection-failure message on [baseActivity] and runs [onFailed].
 */
fun ResultHttpData.handler(baseActivity: BaseActivity, onSuccess: () -> Unit, onFailed: () -> Unit = {}) {
    if (isSuccess) {
        onSuccess()
        return
    }
    // The toast is posted to the UI thread and skipped once the activity is finishing. onFailed
    // runs right away on the calling thread, so it may run before the toast appears.
    baseActivity.runOnUiThread {
        if (!baseActivity.isFinishing) {
            Toast.makeText(
                baseActivity, LanguageHelper.INSTANCE.getTranslatedText(R.string.start_api_error), Toast.LENGTH_SHORT
            ).show()
        }
    }
    onFailed()
}
