package collections

/** kotlin.collections.MapsKt's plus and minus, as the photo stores call them. */
object MapOps {
    @JvmStatic
    fun plus(map: Map<Any?, Any?>, pair: Pair<Any?, Any?>): Map<Any?, Any?> = map + pair

    @JvmStatic
    fun minus(key: Any?, map: Map<Any?, Any?>): Map<Any?, Any?> = map - key
}
