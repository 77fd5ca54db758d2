package app.actions

import org.webrtc.EglBase

// Creates the value that belongs to the given kind; some kinds only touch a holder and yield null.
class ValueFactory(@JvmField val kind: Int) {
    /**
     * Each call builds a new value for the constructing kinds; the kinds that only read a holder
     * force that holder's class to initialize and yield null.
     */
    fun create(): Any? {
        when (kind) {
            // Each call creates a new EGL base, which the caller owns from then on.
            6 -> return EglBase.create()
            else -> return null
        }
    }
}
