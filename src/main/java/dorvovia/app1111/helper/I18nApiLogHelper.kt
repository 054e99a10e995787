/*
 * Builds one catch-log entry from the repository's base parameters plus page, event, item, detail
 * and device UUID, and sends it without waiting. A single shared instance, made on first use,
 * holds a lazily created repository.
 */
package dorvovia.app1111.helper

import androidx.lifecycle.lifecycleScope
import com.lorderel.CustomLib.framework.BaseActivity
import com.lorderel.api.data.ApiAction
import com.lorderel.newapi.core.I18nApiRepository
import com.lorderel.newapi.core.I18nRetrofitApiManager
import com.lorderel.newapi.core.getResultHttpData
import com.lorderel.newapi.core.requestCatchLog
import com.lorderel.newapi.element.CatchLogEvent
import com.lorderel.newapi.element.CatchLogName
import kotlinx.coroutines.launch

/** Sends user actions (clicks, page views) to the I18N catch log. */
class I18nApiLogHelper private constructor() {
    private val repository by lazy { I18nApiRepository(I18nRetrofitApiManager) }

    /**
     * Logs [event] on [item] of page [name]; [otd] is the event's JSON detail. The request runs
     * on the activity's scope and its answer is not awaited.
     */
    fun callApiCatchLog(activity: BaseActivity, name: CatchLogName, event: CatchLogEvent, item: String, otd: String?) {
        // In map plus map the later entries win, so these five keys replace any of the same name
        // in i18nBaseMap. A null otd is sent as an empty string.
        val map = repository.i18nBaseMap + mapOf(
            "page" to name.name,
            "event" to event.name,
            "item" to item,
            "otd" to otd.orEmpty(),
            "uuid" to ApiExceptionLogHelper.getUUID(),
        )
        // The launch is tied to the activity's lifecycle, so leaving the activity cancels a log
        // still in flight.
        activity.lifecycleScope.launch {
            getResultHttpData(ApiAction.I18N_CATCH_LOG) { repository.requestCatchLog(map) }
        }
    }

    companion object {
        @JvmStatic
        val INSTANCE: I18nApiLogHelper by lazy { I18nApiLogHelper() }
    }
}
