package app.lock

/** Pilihan "Kunci setelah di belakang", dalam milidetik; nilai tersimpan lain diganti 60000. */
object LockTimeouts {
    @JvmField
    val OPTIONS = listOf(0L, 60_000L, 300_000L, 1_800_000L)

    @JvmField
    val allowed: Set<Long> = OPTIONS.toSet()
}
