package app.chat

object MessageUtils {
    /** Awalan id obrolan kabel yang dilewati [TypingSender]; obrolan integrasi (webhook) memakai id integrasinya sendiri. */
    const val WIRE_PREFIX = "wh:"

    /** Id di balik obrolan `wh:<id>`, atau null untuk obrolan lain. */
    fun stripWirePrefix(threadId: String): String? = if (threadId.startsWith(WIRE_PREFIX)) threadId.removePrefix(WIRE_PREFIX) else null
}
