package app.chat

/** Kunci foto grup [groupId] di peta foto ([ChatAccount.profilePhotos]): sama dengan id obrolannya, `g:<id>`. */
fun groupAvatarKey(groupId: String): String = "g:$groupId"

/**
 * Cocok bila [query] kosong, ada di [name] (tanpa beda huruf besar/kecil), atau karakter
 * alfanumeriknya ada di [pin] (jadi "ab12-cd" juga menemukan PIN AB12CD34).
 */
fun matchesSearch(query: String, name: String, pin: String?): Boolean {
    val q = query.trim()
    if (q.isEmpty() || name.contains(q, ignoreCase = true)) return true
    val code = q.filter { it.isLetterOrDigit() }.uppercase()
    return code.isNotEmpty() && pin != null && pin.uppercase().contains(code)
}
