/*
 * Holds UI state shared across screens as flows: progress bar visibility, bottom tab bar
 * visibility, the message and application-box counts, the resume-import hint and the member
 * notification dot. Each mutable flow is private and exposed read-only, so the update functions
 * are the only writers. The state flows keep the latest value and skip equal values. The tab bar
 * flow has no replay, so only collectors active at emit time receive a value.
 */
package dorvovia.app1111

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * A shared ViewModel that exposes UI state as flows.
 */
class SharedViewModel : ViewModel() {

    // --- Progress Bar ---
    private val _progressBarVisible = MutableStateFlow(false)
    val progressBarVisible = _progressBarVisible.asStateFlow()

    fun updateProgressBarVisible(isVisible: Boolean) {
        _progressBarVisible.update { isVisible }
    }


    // --- Bottom Tab Bar  ---
    private val _bottomTabBarVisible = MutableSharedFlow<Boolean>(extraBufferCapacity = 64)
    val bottomTabBarVisible = _bottomTabBarVisible.asSharedFlow()

    // 有新消息通知
    private val _messageNotifyCount = MutableStateFlow(0)
    val messageNotifyCount: StateFlow<Int> = _messageNotifyCount.asStateFlow()

    // 履歷匯入中提示
    private val _resumeImportingVisible = MutableStateFlow<Boolean>(false)
    val resumeImportingVisible: StateFlow<Boolean> = _resumeImportingVisible.asStateFlow()

    // 應徵箱通知紅點
    private val _applicationBoxNotifyCount = MutableStateFlow(0)
    /**
     * Declared as Int? but backed by a non-null Int flow, so collectors never receive null.
     */
    val applicationBoxNotifyCount: StateFlow<Int?> = _applicationBoxNotifyCount.asStateFlow()

    // 會員通知紅點
    private val _memberNotifyVisible = MutableStateFlow(false)
    val memberNotifyVisible: StateFlow<Boolean> = _memberNotifyVisible.asStateFlow()

    fun updateBottomTabBarVisible(isVisible: Boolean) {
        _bottomTabBarVisible.tryEmit(isVisible)
    }

    // 負數視為 0
    fun updateMessageNotifyCount(count: Int) {
        // For example, -3 becomes 0 and 5 stays 5. Setting the same count twice does not notify
        // collectors again.
        _messageNotifyCount.update { count.takeIf { it >= 0 } ?: 0 }
    }

    fun updateResumeImportingVisible(isVisible: Boolean) {
        _resumeImportingVisible.update { isVisible }
    }

    // 負數視為 0
    fun updateApplicationBoxNotifyCount(count: Int) {
        // Clamps the same way as the message count, so -1 becomes 0.
        _applicationBoxNotifyCount.update { count.takeIf { it >= 0 } ?: 0 }
    }

    fun updateMemberNotifyVisible(isVisible: Boolean) {
        _memberNotifyVisible.update { isVisible }
    }
}
