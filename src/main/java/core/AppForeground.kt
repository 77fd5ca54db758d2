package core

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.zenveren.ZenverenApp

/**
 * Mengikuti siklus hidup proses: [ZenverenApp.foreground] menyala selama ada aktivitas yang
 * tampil; [ZenverenApp.busy] juga, dan padam 30 detik setelah aplikasi ditinggalkan.
 */
class AppForeground(private val app: ZenverenApp) : DefaultLifecycleObserver {
    override fun onStart(owner: LifecycleOwner) {
        app.foreground.value = true
        app.setBusy(true)
    }

    override fun onStop(owner: LifecycleOwner) {
        app.foreground.value = false
        app.setBusy(false)
    }
}
