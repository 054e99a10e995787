/*
 * Obtains one device location for a coroutine caller and wraps the outcome in a Result. Cached
 * fixes from enabled providers come first; otherwise the first enabled provider is asked for a new
 * fix, delivered on the main executor. Errors such as a missing permission become failures, while
 * coroutine cancellation is rethrown.
 */
package dorvovia.app1111.core_lib.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.location.Location
import android.location.LocationManager
import androidx.core.os.CancellationSignal
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.coroutines.resume

object LocationMethod {
    private const val TIMEOUT_MILLIS = 10_000L

    /**
     * The device's position: the last known fix of an enabled provider, else a fresh fix within
     * 10 seconds. The caller must hold a location permission.
     */
    @SuppressLint("MissingPermission")
    suspend fun getCurrentLocation(activity: Activity): Result<Location> = try {
        val manager = activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Only enabled providers are listed; with none, both steps yield null and the call fails.
        val providers = manager.getProviders(true)
        // The first provider with a cached fix wins; a fresh request that outlasts the timeout
        // gives null from withTimeoutOrNull, ending in the failure below.
        val location = providers.firstNotNullOfOrNull { manager.getLastKnownLocation(it) }
            ?: providers.firstOrNull()?.let { provider ->
                withTimeoutOrNull(TIMEOUT_MILLIS) {
                    suspendCancellableCoroutine<Location?> { continuation ->
                        val signal = CancellationSignal()
                        // Cancelling the coroutine, including by the timeout, cancels the pending
                        // platform request.
                        continuation.invokeOnCancellation { signal.cancel() }
                        LocationManagerCompat.getCurrentLocation(
                            manager, provider, signal, ContextCompat.getMainExecutor(activity)
                        ) { continuation.resume(it) }
                    }
                }
            }
        if (location != null) Result.success(location)
        else Result.failure(IllegalStateException("No location from providers $providers"))
    } catch (e: CancellationException) {
        // Rethrown so the caller's cancellation still propagates instead of turning into a failure
        // Result.
        throw e
    } catch (e: Exception) {
        Result.failure(e)
    }
}
