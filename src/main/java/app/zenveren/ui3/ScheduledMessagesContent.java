/*
 * Composable callback with three bodies that share loosely typed fields. Variant 0 shows a
 * ListEntry through ScreenComposables.ListEntryRow, and variant 1 shows a CardEntry through
 * CardEntryKt.CardEntryRow. Each of these passes the window time, two rc.a_2 callbacks and an
 * extra value. Variant 2, set by the five-argument constructor, draws either an empty-state text
 * or a list whose content is a remembered ScheduledListItems.
 */
package app.zenveren.ui3;

public final class ScheduledMessagesContent implements rc.e_2 {
    // Selects which of the merged lambda bodies this instance runs.
    public final int variant;
    /**
     * Holds a List in variant 2, a ListEntry in variant 0 and a CardEntry in variant 1; a mismatch
     * with the variant throws ClassCastException.
     */
    public final Object payload;
    public final long windowMillis;
    /**
     * Typed dc.e_2 so the field can hold an rc.c_2 in variant 2 and an rc.a_2 in variants 0 and 1;
     * the same holds for onStop.
     */
    public final dc.e_2 onPlay;
    public final dc.e_2 onStop;
    /**
     * Holds ChatColors in variant 2, an e1.s_2 in variant 0 and an rc.e_2 in variant 1.
     */
    public final Object extra;

    public ScheduledMessagesContent(long windowMillis, java.util.List payload, rc.c_2 onPlay, rc.c_2 onStop, app.zenveren.ui3.ChatColors extra) {
        this.variant = 2;
        this.payload = payload;
        this.windowMillis = windowMillis;
        this.onPlay = onPlay;
        this.onStop = onStop;
        this.extra = extra;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.variant) {
            case 0: {
                app.model.ListEntry entry = (app.model.ListEntry) this.payload;
                rc.a_2 onPlay = (rc.a_2) this.onPlay;
                rc.a_2 onStop = (rc.a_2) this.onStop;
                e1.s_2 modifier = (e1.s_2) this.extra;
                s0.r_2 composer = (s0.r_2) composerArg;
                ((Integer) changedArg).getClass();
                int updated = s0.b_2.y(1);
                ScreenComposables.ListEntryRow(entry, this.windowMillis, onPlay, onStop, modifier, composer, updated);
                break;
            }
            case 1: {
                CardEntry entry = (CardEntry) this.payload;
                rc.a_2 onPlay = (rc.a_2) this.onPlay;
                rc.a_2 onStop = (rc.a_2) this.onStop;
                rc.e_2 slot = (rc.e_2) this.extra;
                s0.r_2 composer = (s0.r_2) composerArg;
                ((Integer) changedArg).getClass();
                // The card row gets s0.b_2.y(385) rather than the incoming changed bits, which are
                // only checked to be an Integer.
                int updated = s0.b_2.y(385);
                CardEntryKt.CardEntryRow(entry, this.windowMillis, onPlay, onStop, slot, composer, updated);
                break;
            }
            default: {
                java.util.List list = (java.util.List) this.payload;
                rc.c_2 onPlay = (rc.c_2) this.onPlay;
                rc.c_2 onStop = (rc.c_2) this.onStop;
                app.zenveren.ui3.ChatColors colors = (app.zenveren.ui3.ChatColors) this.extra;
                s0.r_2 composer = (s0.r_2) composerArg;
                int changed = (Integer) changedArg;
                if (composer.R(changed & 1, (changed & 3) != 2)) {
                    // An empty list shows the Indonesian text saying there are no more scheduled
                    // messages. Each branch opens with a0 and its own constant and closes with
                    // p(false).
                    if (list.isEmpty()) {
                        composer.a0(1047035);
                        p0.f4_2.b("Tidak ada lagi pesan terjadwal.", null, 0L, 0L, null, null, 0L, null, 0L, 0,
                                false, 0, 0, null, composer, 6, 0, 262142);
                        composer.p(false);
                    } else {
                        composer.a0(1148839);
                        e1.s_2 modifier = androidx.compose.foundation.layout.d_2.g(e1.p_2.a, 0.0F, 420, 1);
                        // The remembered content is keyed on the list, the window time, both
                        // callbacks and the colors. A different list or a new callback therefore
                        // builds a fresh ScheduledListItems, while unchanged inputs reuse the
                        // cached one.
                        boolean listChanged = composer.h(list);
                        long windowMillis = this.windowMillis;
                        boolean changedInstance = listChanged | composer.e(windowMillis) | composer.f(onPlay) | composer.f(onStop) | composer.f(colors);
                        Object cached = composer.O();
                        // Rebuild the list content only when an input changed or nothing is remembered yet.
                        if (changedInstance || cached == s0.n_2.a) {
                            ScheduledListItems content = new ScheduledListItems(windowMillis, list, onPlay, onStop, colors);
                            composer.k0(content);
                            cached = content;
                        }
                        // The cached value is cast to rc.c_2 and passed to tc.a_2.c together with
                        // the modifier.
                        tc.a_2.c(6, 510, null, modifier, null, null, (rc.c_2) cached, composer, null, null, null, false, false);
                        composer.p(false);
                    }
                } else {
                    composer.U();
                }
                return dc.z_2.a;
            }
        }
        // Reached by variants 0 and 1 after their break.
        return dc.z_2.a;
    }

    /**
     * Constructor for variants 0 and 1; the flags argument is not stored.
     */
    public ScheduledMessagesContent(Object payload, long windowMillis, rc.a_2 onPlay, rc.a_2 onStop, Object extra, int flags, int variant) {
        this.variant = variant;
        this.payload = payload;
        this.windowMillis = windowMillis;
        this.onPlay = onPlay;
        this.onStop = onStop;
        this.extra = extra;
    }
}
