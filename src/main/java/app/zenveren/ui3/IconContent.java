/*
 * Supplies composable content for twelve icon buttons and one create-group button, all chosen by
 * kind and all receiving the same stored rc.a_2 value as their first argument. Each icon branch
 * pairs that value with its own MediaFileHelper.iconButtonContent constant and calls p0.s2_2.g,
 * but only when composer2.R returns true for the low bits of the changed Integer; otherwise
 * composer2.U is called. Kind 7 instead calls GroupScreens.CreateGroupButton without that check.
 * Every branch ends by returning dc.z_2.a.
 */
package app.zenveren.ui3;

public final class IconContent implements rc.e_2 {
    /**
     * Kind 7 selects the create-group button. Kinds 0 to 6 and 8 to 11 use the iconButtonContent
     * constant with the same index, and any other value uses iconButtonContent12.
     */
    public final int kind;
    /**
     * Passed as the first argument of every call in invoke, to p0.s2_2.g and to CreateGroupButton
     * alike.
     */
    public final rc.a_2 icon;

    // Always runs the group button branch; the int argument is not used.
    public IconContent(int changedMask, rc.a_2 onClick) {
        kind = 7;
        this.icon = onClick;
    }

    /**
     * marker is never read. from sets kind directly; for example, from 3 later draws
     * iconButtonContent3.
     */
    public IconContent(rc.a_2 onClick, int from, byte marker) {
        kind = from;
        this.icon = onClick;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // The composer is cast to s0.r_2, not to the Compose Composer interface, so callers must
        // pass that type or the cast fails.
        s0.r_2 composer2 = (s0.r_2) composer;
        switch (kind) {
            case 0:
                        // The first argument is the low bit of flags. The second is true unless
                        // the two low bits equal binary 10; for example, flags 2 gives false,
                        // while 0, 1 and 3 give true.
                        int flags = ((Integer) changed).intValue();
                        if (composer2.R(flags & 1, (flags & 3) != 2)) {
                            a1.e_2 icon1 = MediaFileHelper.iconButtonContent0;
                            // Apart from icon and the icon constant, every icon branch passes the
                            // same nulls, false and the same two numbers, so a change to one of
                            // these should be made in all of them.
                            p0.s2_2.g(icon, null, false, null, null, null, icon1, composer2, 805306368, 510);
                        } else {
                            // Reached when composer2.R returns false; only composer2.U is called,
                            // and neither p0.s2_2.g nor icon is used.
                            composer2.U();
                        }
                        break;
            case 1:
                        int flags2 = ((Integer) changed).intValue();
                        if (composer2.R(flags2 & 1, (flags2 & 3) != 2)) {
                            a1.e_2 icon2 = MediaFileHelper.iconButtonContent1;
                            p0.s2_2.g(icon, null, false, null, null, null, icon2, composer2, 805306368, 510);
                        } else {
                            composer2.U();
                        }
                        break;
            case 2:
                        int flags3 = ((Integer) changed).intValue();
                        if (composer2.R(flags3 & 1, (flags3 & 3) != 2)) {
                            a1.e_2 icon3 = MediaFileHelper.iconButtonContent2;
                            p0.s2_2.g(icon, null, false, null, null, null, icon3, composer2, 805306368, 510);
                        } else {
                            composer2.U();
                        }
                        break;
            case 3:
                        int flags4 = ((Integer) changed).intValue();
                        if (composer2.R(flags4 & 1, (flags4 & 3) != 2)) {
                            a1.e_2 icon4 = MediaFileHelper.iconButtonContent3;
                            p0.s2_2.g(icon, null, false, null, null, null, icon4, composer2, 805306368, 510);
                        } else {
                            composer2.U();
                        }
                        break;
            case 4:
                        int flags5 = ((Integer) changed).intValue();
                        if (composer2.R(flags5 & 1, (flags5 & 3) != 2)) {
                            a1.e_2 icon5 = MediaFileHelper.iconButtonContent4;
                            p0.s2_2.g(icon, null, false, null, null, null, icon5, composer2, 805306368, 510);
                        } else {
                            composer2.U();
                        }
                        break;
            case 5:
                        int flags6 = ((Integer) changed).intValue();
                        if (composer2.R(flags6 & 1, (flags6 & 3) != 2)) {
                            a1.e_2 icon6 = MediaFileHelper.iconButtonContent5;
                            p0.s2_2.g(icon, null, false, null, null, null, icon6, composer2, 805306368, 510);
                        } else {
                            composer2.U();
                        }
                        break;
            case 6:
                        int flags7 = ((Integer) changed).intValue();
                        if (composer2.R(flags7 & 1, (flags7 & 3) != 2)) {
                            a1.e_2 icon7 = MediaFileHelper.iconButtonContent6;
                            p0.s2_2.g(icon, null, false, null, null, null, icon7, composer2, 805306368, 510);
                        } else {
                            composer2.U();
                        }
                        break;
            case 7:
                        ((Integer) changed).getClass();
                        // The constant 7 goes to s0.b_2.y instead of a stored mask, because this
                        // type keeps no flags field.
                        int callerVar = s0.b_2.y(7);
                        GroupScreens.CreateGroupButton(icon, composer2, callerVar);
                        break;
            case 8:
                        int flags8 = ((Integer) changed).intValue();
                        if (composer2.R(flags8 & 1, (flags8 & 3) != 2)) {
                            // Kind 8 uses iconButtonContent8; no branch reads iconButtonContent7,
                            // because kind 7 is taken by the create-group button.
                            a1.e_2 icon8 = MediaFileHelper.iconButtonContent8;
                            p0.s2_2.g(icon, null, false, null, null, null, icon8, composer2, 805306368, 510);
                        } else {
                            composer2.U();
                        }
                        break;
            case 9:
                        int flags9 = ((Integer) changed).intValue();
                        if (composer2.R(flags9 & 1, (flags9 & 3) != 2)) {
                            a1.e_2 icon9 = MediaFileHelper.iconButtonContent9;
                            p0.s2_2.g(icon, null, false, null, null, null, icon9, composer2, 805306368, 510);
                        } else {
                            composer2.U();
                        }
                        break;
            case 10:
                        int flags10 = ((Integer) changed).intValue();
                        if (composer2.R(flags10 & 1, (flags10 & 3) != 2)) {
                            a1.e_2 icon10 = MediaFileHelper.iconButtonContent10;
                            p0.s2_2.g(icon, null, false, null, null, null, icon10, composer2, 805306368, 510);
                        } else {
                            composer2.U();
                        }
                        break;
            case 11:
                        int flags11 = ((Integer) changed).intValue();
                        if (composer2.R(flags11 & 1, (flags11 & 3) != 2)) {
                            a1.e_2 icon11 = MediaFileHelper.iconButtonContent11;
                            p0.s2_2.g(icon, null, false, null, null, null, icon11, composer2, 805306368, 510);
                        } else {
                            composer2.U();
                        }
                        break;
            default:
                        // Catches kind 12 and every value outside 0 to 11, negatives included, and
                        // all of them draw iconButtonContent12.
                        int flags12 = ((Integer) changed).intValue();
                        if (composer2.R(flags12 & 1, (flags12 & 3) != 2)) {
                            a1.e_2 icon12 = MediaFileHelper.iconButtonContent12;
                            p0.s2_2.g(icon, null, false, null, null, null, icon12, composer2, 805306368, 510);
                        } else {
                            composer2.U();
                        }
                        break;
        }
        return dc.z_2.a;
    }
}
