package app.chat

/** Permintaan yang ditolak dengan alasan untuk pengguna (mis. jadwal yang tidak bisa dipakai). */
class ChatException(message: String) : Exception(message)
