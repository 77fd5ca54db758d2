package app.signal

/**
 * Kredensial perangkat: PIN dan kode pemulihan milik pengguna.
 *
 * @property pin PIN yang dipilih pengguna.
 * @property recoveryCode kode pemulihan pengguna.
 */
data class DeviceCredentials(
    val pin: String,
    val recoveryCode: String,
)
