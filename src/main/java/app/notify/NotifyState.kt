package app.notify

/**
 * Kebijakan latar: [connected] = soket API tetap tersambung, [serviceEnabled] = layanan latar
 * depan (notifikasi "aktif") berjalan.
 */
data class NotifyState(val connected: Boolean, val serviceEnabled: Boolean) {
    companion object {
        /**
         * From the background policy's values ([app.zenveren.pairing.AppRoutine] case 5): an account, push
         * (null or false: none), the app shown or just left, a call, syncs running, browser sessions. Without
         * push only the service keeps messages coming.
         */
        fun of(values: List<*>): NotifyState {
            val account = values[0] as Boolean
            val call = values[3] as Boolean
            val service = account && (values[1] != true || values[5] as Boolean || call)
            return NotifyState(account && (values[2] as Boolean || values[4] as Boolean || service), service)
        }
    }
}
