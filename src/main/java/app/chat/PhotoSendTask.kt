package app.chat

import app.database.KvEntity
import app.zenveren.executor.BitmapDecoder

/** [mode] 0 records when a photo was sent to [target], 1 when one was asked from it; any other
 * mode stores the own photo bytes in [target], or removes it when they are null. */
internal suspend fun photoSendTask(owner: ChatAccount, mode: Int, target: Any?, timestamp: Long) {
    when (mode) {
        // target must be a String for modes 0 and 1 and a ByteArray or null otherwise; any other
        // type throws ClassCastException.
        0 -> owner.groupStore.put(KvEntity("photo_sent:${target as String}", timestamp.toString()))
        1 -> owner.groupStore.put(KvEntity("photo_asked:${target as String}", timestamp.toString()))
        else -> {
            val sealed = target as ByteArray?
            if (sealed == null) {
                owner.groupStore.remove("own_photo")
            } else {
                // The bytes are turned into text with the owner's encoder because the store holds
                // string values.
                val bytes = owner.encoder.encodeToString(sealed)
                owner.groupStore.put(KvEntity("own_photo", BitmapDecoder.timestamped(timestamp, bytes)))
            }
        }
    }
}
