/*
 * Supplies ViewModel creation extras for an activity, preferring the given producer and using the
 * activity's defaults when it is null.
 */
package dorvovia.app1111

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class MainActivityCreationExtrasProducer(
    val extrasProducer: (() -> CreationExtras)?, val activity: ComponentActivity
) : () -> CreationExtras {
    override operator fun invoke(): CreationExtras =
        extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
}
