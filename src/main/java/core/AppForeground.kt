package core

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.actions.CallbackDispatcher
import app.zenveren.ZenverenApp

/**
 * Mengikuti siklus hidup proses: [ZenverenApp.foreground] menyala selama ada aktivitas yang
 * tampil; [ZenverenApp.busy] juga, dan padam 30 detik setelah aplikasi ditinggalkan.
 */
class AppForeground(private val app: ZenverenApp) : DefaultLifecycleObserver {
    override fun onStart(owner: LifecycleOwner) {
        CallbackDispatcher(1, app, ZenverenApp::class.java, "setWatching", "setWatching(Z)V", 0, 18).invoke(true)
        app.setBusy(true)
    }

    override fun onStop(owner: LifecycleOwner) {
        CallbackDispatcher(1, app, ZenverenApp::class.java, "setWatching", "setWatching(Z)V", 0, 18).invoke(false)
        app.setBusy(false)
    }
}
