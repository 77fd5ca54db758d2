/*
 * Provides the composition local used to look up the LifecycleOwner. It prefers the local that the
 * Compose UI library exposes, found by reflection, and otherwise uses a static local whose default
 * throws. The property is computed once, when the object is first initialized. Every failed step
 * in findLifecycleOwnerLocal returns null, and the initializer treats that null the same way as a
 * thrown exception.
 */
package app.lifecycle

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.lifecycle.LifecycleOwner

internal object LifecycleOwnerLocal {
  // Ambil LocalLifecycleOwner milik compose-ui lewat refleksi; kalau tidak tersedia,
  // pakai local statis cadangan.
  val lifecycleOwnerLocal: ProvidableCompositionLocal<LifecycleOwner> =
      runCatching { this.findLifecycleOwnerLocal() }
          .getOrNull()
          ?: staticCompositionLocalOf {
              error("Tidak ada local LifecycleOwner di komposisi ini.")
          }

  private fun findLifecycleOwnerLocal(): ProvidableCompositionLocal<LifecycleOwner>? {
    // The bootstrap loader is reported as a null class loader, and in that case there is nothing
    // to load the class through.
    val classLoader = LifecycleOwner::class.java.classLoader ?: return null
    val getterClassName = "androidx.compose.ui.platform.AndroidCompositionLocals_androidKt"
    val getter = runCatching {
      classLoader.loadClass(getterClassName).getMethod("getLocalLifecycleOwner")
    }.getOrElse { return null }

    // If the getter carries the dc.c_2 annotation, it is rejected and the static fallback is used.
    if (getter.getAnnotation(dc.c_2::class.java) != null) return null

    // The getter is a static method, so it is invoked with a null receiver.
    val providable = runCatching { getter.invoke(null) }.getOrElse { return null }
    if (providable !is ProvidableCompositionLocal<*>) return null

    // Generic type arguments are erased at runtime, so this cast cannot be checked beyond the
    // ProvidableCompositionLocal test above.
    @Suppress("UNCHECKED_CAST")
    return providable as ProvidableCompositionLocal<LifecycleOwner>
  }
}
