package app.chat

/** Named HTML character references, as link previews decode them. */
object HtmlEntities {
    val named: Map<String, String> get() = LinkPreviewParser.htmlEntities
}

/** Closing brackets and their opening partners, as links in messages are trimmed. */
object LinkBrackets {
    val pairs: Map<Char, Char> get() = UrlExtractor.bracketPairs
}
