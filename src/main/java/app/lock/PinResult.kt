package app.lock

/**
 * Hasil pemeriksaan PIN kunci aplikasi: [PinResultOk], [PinResultLocked] (PIN darurat),
 * [WrongPinState] dan [WaitingState].
 */
interface PinResult

/** PIN pembuka cocok; kunci dibuka. */
data object PinResultOk : PinResult

/** PIN darurat cocok. */
data object PinResultLocked : PinResult

/** Pesan [message] ditampilkan apa adanya kepada pengguna. */
class PinException(message: String) : RuntimeException(message)

typealias PinFormatException = PinException
