/*
 * Supplies ViewModel creation extras for a fragment, using the given producer when non-null and
 * otherwise the hosting activity's defaults.
 */
package dorvovia.app1111

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class JobBaseFragmentCreationExtrasProducer(
    val extrasProducer: (() -> CreationExtras)?, val fragment: Fragment
) : () -> CreationExtras {
    override operator fun invoke(): CreationExtras =
        extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
}
