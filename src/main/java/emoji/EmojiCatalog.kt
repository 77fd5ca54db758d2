package emoji

/** ZenverenApp.emojiCatalog; nothing in the app reads a member of it. */
class EmojiCatalog
