package app.zenveren.ui3;

import app.database.MessageEntity;
import dc.Unit;
import p0.f4_2;
import rc.Function2;
import s0.r_2;

/**
 * Kind 0 gives the delete-dialog title, "delete the message and its file?" when attachmentStatus
 * is set and "delete this message?" otherwise. Any other kind gives the copy label: coordinates
 * when latitude is set, text otherwise.
 */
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
                r_2 composer = (r_2) obj;
                int intValue = (Integer) obj2;
                if (composer.R(intValue & 1, (intValue & 3) != 2)) {
                    f4_2.b(this.$message.attachmentStatus != null ? "Hapus pesan dan filenya?" : "Hapus pesan ini?", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142);
                } else {
                    composer.U();
                }
                return Unit.a;
            }
            default: {
                r_2 composer2 = (r_2) obj;
                int intValue2 = (Integer) obj2;
                if (composer2.R(intValue2 & 1, (intValue2 & 3) != 2)) {
                    f4_2.b(this.$message.latitude != null ? "Salin koordinat" : "Salin teks", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer2, 0, 0, 262142);
                } else {
                    composer2.U();
                }
                return Unit.a;
            }
        }
    }
}
