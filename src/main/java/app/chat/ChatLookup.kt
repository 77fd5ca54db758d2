package app.chat

/** Kunci foto grup [groupId] di peta foto ([ChatAccount.profilePhotos]): sama dengan id obrolannya, `g:<id>`. */
fun groupAvatarKey(groupId: String): String = "g:$groupId"
