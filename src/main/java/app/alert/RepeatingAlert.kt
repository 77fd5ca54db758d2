package app.alert

/** An alert given again and again ([repeat]) until it is over ([finish]); `app.call.repeatAlert` paces it. */
interface RepeatingAlert {
    fun repeat()
    fun finish()
}
