package dorvovia.app1111

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Each observer gets its own coroutine, so one suspending never blocks the others.
 */
internal fun CoroutineScope.setObserver(activity: MainActivity) {
    launch { activity.observeStep1() }
    launch { activity.observeStep2() }
    launch { activity.observeStep3() }
    launch { activity.observeStep4() }
    launch { activity.observeStep5() }
    launch { activity.observeStep6() }
}
