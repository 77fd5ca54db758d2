package app.chat

/** The title, description and image of a page; each may be null. */
data class PageMeta(val title: String?, val description: String?, val image: String?)
