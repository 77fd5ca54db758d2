package app.zenveren.ui3

/** What deleting a chat removes: only the downloaded files of its attachments, or the whole chat. */
enum class ChatDeleteTarget { FILES, ALL }
