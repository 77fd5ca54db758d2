/*
 * Supplies the text for message menu items. Kind 0 gives a delete prompt and any other kind gives
 * a copy label; each is picked from a field of the stored MessageEntity and drawn with f4_2.b.
 */
package app.zenveren.ui3;

import app.database.MessageEntity;
import kotlin.Unit;
import p0.f4_2;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;

public final class MenuLabelContent implements Function2 {
    public final int kind;
    public final MessageEntity $message;

    public MenuLabelContent(MessageEntity messageEntity, int i) {
        this.kind = i;
        this.$message = messageEntity;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0: {
                Composer composer = (Composer) obj;
                int intValue = (Integer) obj2;
                if (composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                    // A non-null attachment status selects the prompt asking to delete the message
                    // and its file; null selects the prompt asking to delete only the message.
                    f4_2.b(this.$message.getAttachmentStatus() != null ? "Hapus pesan dan filenya?" : "Hapus pesan ini?", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            default: {
                Composer composer2 = (Composer) obj;
                int intValue2 = (Integer) obj2;
                if (composer2.shouldExecute((intValue2 & 3) != 2, intValue2 & 1)) {
                    // A non-null latitude gives the copy-coordinates label; null gives the
                    // copy-text label.
                    f4_2.b(this.$message.getLatitude() != null ? "Salin koordinat" : "Salin teks", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer2, 0, 0, 262142);
                } else {
                    composer2.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
