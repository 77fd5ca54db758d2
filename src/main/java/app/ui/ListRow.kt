package app.ui

/** A row of a lazy list, by its stable key. */
data class ListRow(val key: String)
