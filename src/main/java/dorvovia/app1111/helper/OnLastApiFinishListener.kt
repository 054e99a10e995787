/*
 * Serializes the last request to JSON off the main thread and adds it as a line to the Crashlytics
 * log.
 */
package dorvovia.app1111.helper

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** At the end of a screen's last API call, records that call's request data in the crash log. */
class OnLastApiFinishListener {
    operator fun invoke(lifecycleOwner: LifecycleOwner, requestData: Any?) {
        lifecycleOwner.lifecycleScope.launch(Dispatchers.Default) {
            // If serializing fails, the object's toString is logged instead; null data is logged
            // as null.
            val json = runCatching { Gson().toJson(requestData) }.getOrDefault(requestData.toString())
            FirebaseCrashlytics.getInstance().log("last API request: $json")
        }
    }
}
