/*
 * Starts each MainActivity observer in its own coroutine in the receiver scope, so they run
 * concurrently and are all cancelled when that scope is cancelled.
 */
package dorvovia.app1111

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun CoroutineScope.setObserver(activity: MainActivity) {
    launch { activity.observeProgressBarVisible() }
    launch { activity.observeBottomTabBarVisible() }
    launch { activity.observeMessageNotifyCount() }
    launch { activity.observeResumeImportingVisible() }
    launch { activity.observeApplicationBoxNotifyCount() }
    launch { activity.observeMemberNotifyVisible() }
}
