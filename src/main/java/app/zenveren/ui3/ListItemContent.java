/*
 * Composable callback with three bodies. The list constructor sets variant 2, which shows
 * ItemListKt.ItemList for an id, a selected flag, a list and two rc.a_2 callbacks. The message
 * constructor takes its variant from the caller. Variants 0 and 1 both show
 * ChatScreenKt.MessageStatusRow and reuse the fields: items holds the MessageEntity, onClick the
 * MessageStatus and onLongClick the ChatColors.
 */
package app.zenveren.ui3;

public final class ListItemContent implements rc.e_2 {
    // Selects which of the merged lambda bodies this instance runs.
    public final int variant;
    public final long id;
    public final boolean selected;
    public final Object items;
    public final Object onClick;
    public final Object onLongClick;

    public ListItemContent(long id, boolean selected, java.util.List items, rc.a_2 onClick, rc.a_2 onLongClick, int flags) {
        this.variant = 2;
        this.id = id;
        this.selected = selected;
        this.items = items;
        this.onClick = onClick;
        this.onLongClick = onLongClick;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.variant) {
            case 0: {
                app.database.MessageEntity message = (app.database.MessageEntity) this.items;
                app.zenveren.ui3.MessageStatus status = (app.zenveren.ui3.MessageStatus) this.onClick;
                app.zenveren.ui3.ChatColors colors = (app.zenveren.ui3.ChatColors) this.onLongClick;
                s0.r_2 composer = (s0.r_2) composerArg;
                int changed = (Integer) changedArg;
                // The composer's R check receives the low changed bit and whether the low two bits
                // differ from 2. When the check fails, U is called instead of emitting the row.
                if (composer.R(changed & 1, (changed & 3) != 2)) {
                    // The row gets the message timestamp, the status, l1.s_2.b applied to 0.75F
                    // and the stored id, and selectedColor when selected is true or defaultColor
                    // when it is false.
                    ChatScreenKt.MessageStatusRow(message.timestamp, status, l1.s_2.b(0.75F, this.id), this.selected ? colors.selectedColor : colors.defaultColor, composer, 0);
                } else {
                    composer.U();
                }
                return dc.z_2.a;
            }
            case 1: {
                app.database.MessageEntity message = (app.database.MessageEntity) this.items;
                app.zenveren.ui3.MessageStatus status = (app.zenveren.ui3.MessageStatus) this.onClick;
                app.zenveren.ui3.ChatColors colors = (app.zenveren.ui3.ChatColors) this.onLongClick;
                s0.r_2 composer = (s0.r_2) composerArg;
                int changed = (Integer) changedArg;
                if (composer.R(changed & 1, (changed & 3) != 2)) {
                    ChatScreenKt.MessageStatusRow(message.timestamp, status, l1.s_2.b(0.75F, this.id), this.selected ? colors.selectedColor : colors.defaultColor, composer, 0);
                } else {
                    composer.U();
                }
                return dc.z_2.a;
            }
            default: {
                java.util.List list = (java.util.List) this.items;
                rc.a_2 onClick = (rc.a_2) this.onClick;
                rc.a_2 onLongClick = (rc.a_2) this.onLongClick;
                s0.r_2 composer = (s0.r_2) composerArg;
                ((Integer) changedArg).getClass();
                // The list variant uses the incoming changed bits only for the Integer cast and
                // always passes s0.b_2.y(1).
                int updated = s0.b_2.y(1);
                ItemListKt.ItemList(this.id, this.selected, list, onClick, onLongClick, composer, updated);
                return dc.z_2.a;
            }
        }
    }

    /**
     * Callers pass 0 or 1 here. With 2, the list branch would cast the MessageEntity to List and
     * throw ClassCastException.
     */
    public ListItemContent(app.database.MessageEntity message, app.zenveren.ui3.MessageStatus status, long id, boolean selected, app.zenveren.ui3.ChatColors colors, int variant) {
        this.variant = variant;
        this.items = message;
        this.onClick = status;
        this.id = id;
        this.selected = selected;
        this.onLongClick = colors;
    }
}
