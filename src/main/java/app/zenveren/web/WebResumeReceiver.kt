/*
 * Restarts the web session through resumeWeb after a boot or an update of this app, doing the work
 * in the app scope.
 */
package app.zenveren.web

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.zenveren.ZenverenApp
import kotlinx.coroutines.launch

/**
 * Memulihkan Wuzchat Web sendiri setelah HP boot atau app diperbarui.
 */
class WebResumeReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action
        if (action != Intent.ACTION_BOOT_COMPLETED &&
            action != Intent.ACTION_MY_PACKAGE_REPLACED
        ) return
        val app = context.applicationContext as? ZenverenApp ?: return
        // goAsync keeps the broadcast open after onReceive returns. finish in the finally block
        // closes it even if resumeWeb throws, and a context whose app is not ZenverenApp returns
        // before goAsync is called.
        val pending = goAsync()
        app.appScope.launch {
            try {
                app.resumeWeb()
            } finally {
                pending.finish()
            }
        }
    }
}
