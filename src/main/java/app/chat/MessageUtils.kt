package app.chat

object MessageUtils {
    /** Awalan obrolan integrasi (webhook): pesannya datang dari server, bukan dari akun. */
    const val WIRE_PREFIX = "wh:"

    /** Id integrasi di balik obrolan `wh:<id>`, atau null untuk obrolan akun dan grup. */
    fun stripWirePrefix(threadId: String): String? = if (threadId.startsWith(WIRE_PREFIX)) threadId.removePrefix(WIRE_PREFIX) else null
}
