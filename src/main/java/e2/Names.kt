package e2

import android.app.Service
import app.call.CallStatus
import app.call.CallUiState
import app.call.GroupCallState
import app.zenveren.service.ZenverenService
import kotlinx.coroutines.flow.FlowCollector

// App collectors R8 merged into e2 classes.

/** Kind 4: the foreground service follows the 1:1 and group call states; during a call it uses the microphone type. */
class e3_2(private val service: Service, private val kind: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val (call, group) = value as Pair<*, *>
        val active = (call as CallUiState).phase != CallStatus.IDLE || (group as GroupCallState).phase != CallStatus.IDLE
        (service as ZenverenService).microphoneActive = active
        service.showNotification(active)
    }
}
