package app.notify

/**
 * Kebijakan latar: [connected] = soket API tetap tersambung, [serviceEnabled] = layanan latar
 * depan (notifikasi "aktif") berjalan.
 */
data class NotifyState(val connected: Boolean, val serviceEnabled: Boolean)
