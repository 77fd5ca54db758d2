/*
 * Composable text labels for two actions on a group member, chosen by kind. Kind 0 shows the
 * admin-toggle label, picked from the member's admin flag. Any other kind shows the removal label,
 * picked from its pending flag. Each branch applies the usual skip check to the changed int before
 * it emits text.
 */
package app.zenveren.ui3;

import app.database.GroupMemberEntity;

public final class GroupMemberAction implements kotlin.jvm.functions.Function2 {
    public final int kind;
    public final GroupMemberEntity member;

    public GroupMemberAction(GroupMemberEntity member, int kind) {
        this.kind = kind;
        this.member = member;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Object unit;
        switch (this.kind) {
            case 0: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
                int changed = (Integer) obj2;
                // When the low two changed bits equal 2 and nothing forces a rerun, the text is
                // not emitted again and skipToGroupEnd keeps the previous label.
                if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    // An admin member gets the revoke-admin text and any other member the
                    // make-admin text, so the label reflects the member's current role.
                    p0.f4_2.b(this.member.getAdmin() ? "Cabut admin" : "Jadikan admin", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142);
                } else {
                    composer.skipToGroupEnd();
                }
                unit = kotlin.Unit.INSTANCE;
                break;
            }
            default: {
                androidx.compose.runtime.Composer composer2 = (androidx.compose.runtime.Composer) obj;
                int changed = (Integer) obj2;
                if (composer2.shouldExecute((changed & 3) != 2, changed & 1)) {
                    // A pending member, one who is only invited, gets the cancel-invitation text.
                    // A member who has joined gets the remove-from-group text.
                    p0.f4_2.b(this.member.getPending() ? "Batalkan undangan" : "Keluarkan dari grup", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer2, 0, 0, 262142);
                } else {
                    composer2.skipToGroupEnd();
                }
                unit = kotlin.Unit.INSTANCE;
                break;
            }
        }
        return unit;
    }
}
