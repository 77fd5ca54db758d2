package app.zenveren.ui3;

import app.database.GroupMemberEntity;

/**
 * Callback that emits a single label for one group member. Kind 0 picks between the admin labels
 * using member.admin. Every other kind picks between the removal labels using member.pending.
 */
public final class GroupMemberAction implements rc.e_2 {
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
                s0.r_2 composer = (s0.r_2) obj;
                int changed = (Integer) obj2;
                if (composer.R(changed & 1, (changed & 3) != 2)) {
                    p0.f4_2.b(this.member.admin ? "Cabut admin" : "Jadikan admin", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142);
                } else {
                    composer.U();
                }
                unit = dc.z_2.a;
                break;
            }
            default: {
                s0.r_2 composer2 = (s0.r_2) obj;
                int changed = (Integer) obj2;
                if (composer2.R(changed & 1, (changed & 3) != 2)) {
                    // member.pending decides whether the label cancels the invitation or removes
                    // the member from the group.
                    p0.f4_2.b(this.member.pending ? "Batalkan undangan" : "Keluarkan dari grup", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer2, 0, 0, 262142);
                } else {
                    composer2.U();
                }
                unit = dc.z_2.a;
                break;
            }
        }
        return unit;
    }
}
