package core

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.zenveren.ZenverenApp
import app.zenveren.pairing.AppRoutine
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Mengikuti siklus hidup proses: [ZenverenApp.foreground] menyala selama ada aktivitas yang
 * tampil; [ZenverenApp.busy] juga, dan padam 30 detik setelah aplikasi ditinggalkan.
 */
class AppForeground(private val app: ZenverenApp) : DefaultLifecycleObserver {
    private var leaving: Job? = null

    override fun onStart(owner: LifecycleOwner) {
        app.foreground.value = true
        leaving?.cancel()
        app.busy.value = true
    }

    override fun onStop(owner: LifecycleOwner) {
        app.foreground.value = false
        leaving = app.appScope.launch { AppRoutine(app, null, 1)(this) }
    }
}
