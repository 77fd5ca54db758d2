package http

/** Jawaban server dengan status HTTP [code] di luar 2xx. */
class HttpStatusException(val code: Int, message: String?) : RuntimeException(message ?: "HTTP $code")
