package v7

import app.zenveren.net.KontakUtils
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.json.Json

object y0_2 {
    @JvmStatic
    val a: Json get() = KontakUtils.cachedLazy
}

fun <T> Json.b(serializer: SerializationStrategy<T>, value: T): String = encodeToString(serializer, value)
