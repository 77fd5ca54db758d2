package app.zenveren.net

/** Reads the current auth token on each use; null while no account is signed in. */
fun interface MessengerGetter {
    fun get(): String?
}
