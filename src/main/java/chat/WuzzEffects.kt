package chat

/** Efek Wuzz yang diterima: pola getar kanal "wuzz_laser" (suaranya NotificationAssets.logoUri). */
object WuzzEffects {

    val vibrationPattern = longArrayOf(0L, 90L, 50L, 90L, 50L, 90L, 50L, 400L)
}
