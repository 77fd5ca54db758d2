package app.call

/**
 * Keluaran suara panggilan yang bisa dipilih. Urutan deklarasi = urutan di menu pilihan rute.
 */
enum class AudioDevice(val label: String) {
    EARPIECE("Telepon"),
    SPEAKER("Pengeras suara"),
    WIRED("Headset kabel"),
    BLUETOOTH("Bluetooth"),
}
