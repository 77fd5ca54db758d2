package app.zenveren.ui3

/** Status pesan keluar seperti tercatat di kolom status pesan. */
enum class MessageStatus(val label: String) {
    SENDING("Mengirim"),
    SENT("Terkirim"),
    DELIVERED("Diterima"),
    READ("Dibaca"),
    FAILED("Gagal, ketuk untuk kirim ulang");

    companion object {
        /** Status [status] dari kolom pesan; null untuk pesan masuk. */
        @JvmStatic
        fun of(status: String): MessageStatus? = entries.firstOrNull { it.name == status }
    }
}
