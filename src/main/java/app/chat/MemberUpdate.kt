package app.chat

/** One member as a received group roster gives it: the name shown there, whether admin, whether still invited. */
data class MemberUpdate(val name: String?, val admin: Boolean, val pending: Boolean)
