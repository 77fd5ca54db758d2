/*
 * Wraps a delegate call. Kind 0 runs it and discards its result. Any other kind returns the result
 * as a List.
 */
package app.constraints

import javax.net.ssl.SSLPeerUnverifiedException

class SafeListCall(
    private val kind: Int,
    private val delegate: () -> Any?
) : () -> Any? {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                delegate()
                Unit
            }
            else -> {
                // An unverified peer yields an empty list instead of an error.
                try {
                    // A result that is not a List throws ClassCastException, which is not caught
                    // here.
                    delegate() as List<*>
                } catch (e: SSLPeerUnverifiedException) {
                    emptyList<Any?>()
                }
            }
        }
    }
}
