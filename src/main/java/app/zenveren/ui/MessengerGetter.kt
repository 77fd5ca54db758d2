package app.zenveren.ui

import kotlin.jvm.internal.Ref
import messenger.Messenger

/**
 * Both kinds return the messenger's state. An unset reference throws
 * UninitializedPropertyAccessException, as an unset lateinit property would.
 */
class MessengerGetter(val messengerRef: Ref.ObjectRef<*>, val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                val messenger = messengerRef.element
                    ?: throw UninitializedPropertyAccessException("lateinit property messengerRef has not been initialized")
                return (messenger as Messenger).state
            }

            else -> {
                val messenger = messengerRef.element
                    ?: throw UninitializedPropertyAccessException("lateinit property messengerRef has not been initialized")
                return (messenger as Messenger).state
            }
        }
    }
}
