/*
 * Static holders for kotlinx.serialization's built-in String and Long serializers and the String
 * descriptor.
 */
package rd

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer

object i1_2 {
    @JvmField val a: KSerializer<String> = String.serializer()
    @JvmField val b = String.serializer().descriptor
}

object l0_2 {
    @JvmField val a: KSerializer<Long> = Long.serializer()
}
