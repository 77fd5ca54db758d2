/*
 * Lets one shared reference serve as both a plain callable and the net MessengerGetter interface,
 * so get and invoke return the same token.
 */
package app.zenveren.ui

import kotlin.jvm.internal.Ref
import messenger.Messenger

/**
 * Both kinds return the messenger's auth token. An unset reference throws
 * UninitializedPropertyAccessException, as an unset lateinit property would.
 */
class MessengerGetter(val messengerRef: Ref.ObjectRef<*>, val kind: Int) : () -> Any?, app.zenveren.net.MessengerGetter {
    override fun get(): String? = invoke() as String?

    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                // The reference is read on each call, so a messenger stored after construction is
                // still found.
                val messenger = messengerRef.element
                    ?: throw UninitializedPropertyAccessException("lateinit property messengerRef has not been initialized")
                // An element that is not a Messenger throws ClassCastException here.
                return (messenger as Messenger).authToken
            }

            else -> {
                val messenger = messengerRef.element
                    ?: throw UninitializedPropertyAccessException("lateinit property messengerRef has not been initialized")
                return (messenger as Messenger).authToken
            }
        }
    }
}
