/*
 * Supplies the icon content for the chat toolbar and recorder slots as one Function2 class, where
 * the mode given at construction picks which icon an instance emits. Each invocation gets a
 * Composer and a changed mask and asks the composer whether work is needed. It then either passes
 * an icon, an optional content description, an optional modifier and a tint to p0.f1_2.b, or skips
 * the group. Tints come from the captured ChatColors, except the close and delete slots, which
 * read ChatColors2.red directly.
 */
package app.zenveren.ui3;

import androidx.compose.material.icons.Icons;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;
import kotlin.Unit;

public final class ChatToolbarContent implements kotlin.jvm.functions.Function2 {
    /**
     * Fixed for the instance's life; each value from 0 to 12 selects its own case, and any other
     * value, negatives included, falls to the send icon in default.
     */
    public final int mode;
    /**
     * Gives barIcon for the menu slot and icon for most others; its fields are read on each
     * invocation, not copied at construction.
     */
    public final ChatColors colors;

    public ChatToolbarContent(ChatColors chatColors, int i) {
        this.mode = i;
        this.colors = chatColors;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.mode) {
            case 0:
                // Every case casts the first argument to Composer and the second to Number, so a
                // caller passing other types makes the cast throw.
                androidx.compose.runtime.Composer composer0 = (androidx.compose.runtime.Composer) obj;
                int intValue0 = ((Number) obj2).intValue();
                // The low two bits of the changed mask set the first argument: a mask of 2 or 6
                // gives false, so the composer may skip, while 0, 1 or 3 give true; bit 0 goes
                // along as the second argument.
                if (composer0.shouldExecute((intValue0 & 3) != 2, intValue0 & 1)) {
                    // Only the menu slot is tinted with the bar's icon colour. The others use the
                    // icon colour or the cancel red.
                    p0.f1_2.b(androidx.compose.material.icons.filled.MenuKt.getMenu(Icons.Filled.INSTANCE), "Menu", null, this.colors.barIcon, composer0, 48, 4);
                } else {
                    // Skipping moves the composer past the end of the current group, so it stays
                    // positioned past the content this lambda emitted on its last run.
                    composer0.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 1:
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
                int intValue = ((Number) obj2).intValue();
                if (composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                    // Cases 1 to 6 and 8 pass a null content description, a null modifier and
                    // colors.icon, with 48 or 54 followed by 4 as the last two arguments.
                    p0.f1_2.b(androidx.compose.material.icons.filled.CallKt.getCall(Icons.Filled.INSTANCE), null, null, this.colors.icon, composer, 48, 4);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 2:
                androidx.compose.runtime.Composer composer2 = (androidx.compose.runtime.Composer) obj;
                int intValue2 = ((Number) obj2).intValue();
                if (composer2.shouldExecute((intValue2 & 3) != 2, intValue2 & 1)) {
                    p0.f1_2.b(ScheduleUi.getScheduleIcon(), null, null, this.colors.icon, composer2, 48, 4);
                } else {
                    composer2.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 3:
                androidx.compose.runtime.Composer composer3 = (androidx.compose.runtime.Composer) obj;
                int intValue3 = ((Number) obj2).intValue();
                if (composer3.shouldExecute((intValue3 & 3) != 2, intValue3 & 1)) {
                    p0.f1_2.b(ScheduleUi.getCameraIcon(), null, null, this.colors.icon, composer3, 48, 4);
                } else {
                    composer3.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 4:
                androidx.compose.runtime.Composer composer4 = (androidx.compose.runtime.Composer) obj;
                int intValue4 = ((Number) obj2).intValue();
                if (composer4.shouldExecute((intValue4 & 3) != 2, intValue4 & 1)) {
                    // Modes 4 and 6 make identical calls with AttachmentViews.toolIcon, so either
                    // value gives the same output; they and mode 7 pass 54 where most other cases
                    // pass 48.
                    p0.f1_2.b(AttachmentViews.toolIcon, null, null, this.colors.icon, composer4, 54, 4);
                } else {
                    composer4.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 5:
                androidx.compose.runtime.Composer composer5 = (androidx.compose.runtime.Composer) obj;
                int intValue5 = ((Number) obj2).intValue();
                if (composer5.shouldExecute((intValue5 & 3) != 2, intValue5 & 1)) {
                    p0.f1_2.b(ToolbarIcons.leadingIcon, null, null, this.colors.icon, composer5, 48, 4);
                } else {
                    composer5.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 6:
                androidx.compose.runtime.Composer composer6 = (androidx.compose.runtime.Composer) obj;
                int intValue6 = ((Number) obj2).intValue();
                if (composer6.shouldExecute((intValue6 & 3) != 2, intValue6 & 1)) {
                    p0.f1_2.b(AttachmentViews.toolIcon, null, null, this.colors.icon, composer6, 54, 4);
                } else {
                    composer6.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 7:
                androidx.compose.runtime.Composer composer7 = (androidx.compose.runtime.Composer) obj;
                int intValue7 = ((Number) obj2).intValue();
                if (composer7.shouldExecute((intValue7 & 3) != 2, intValue7 & 1)) {
                    // The record icon comes from AttachmentViews while its description text is
                    // fixed here, so replacing the icon there leaves this text unchanged.
                    p0.f1_2.b(AttachmentViews.recordIcon, "Rekam pesan suara", null, this.colors.icon, composer7, 54, 4);
                } else {
                    composer7.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 8:
                androidx.compose.runtime.Composer composer8 = (androidx.compose.runtime.Composer) obj;
                int intValue8 = ((Number) obj2).intValue();
                if (composer8.shouldExecute((intValue8 & 3) != 2, intValue8 & 1)) {
                    p0.f1_2.b(ToolbarIcons.trailingIcon, null, null, this.colors.icon, composer8, 48, 4);
                } else {
                    composer8.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 9:
                androidx.compose.runtime.Composer composer9 = (androidx.compose.runtime.Composer) obj;
                int intValue9 = ((Number) obj2).intValue();
                if (composer9.shouldExecute((intValue9 & 3) != 2, intValue9 & 1)) {
                    // Modes 9 and 10 make identical calls: the arrow-down icon, a modifier from
                    // d_2.k with 20, and 432 with 0 as the last two arguments instead of 48 or 54
                    // with 4.
                    p0.f1_2.b(androidx.compose.material.icons.filled.KeyboardArrowDownKt.getKeyboardArrowDown(Icons.Filled.INSTANCE), null, androidx.compose.foundation.layout.d_2.k(Modifier.Companion, 20), this.colors.icon, composer9, 432, 0);
                } else {
                    composer9.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 10:
                androidx.compose.runtime.Composer composer10 = (androidx.compose.runtime.Composer) obj;
                int intValue10 = ((Number) obj2).intValue();
                if (composer10.shouldExecute((intValue10 & 3) != 2, intValue10 & 1)) {
                    p0.f1_2.b(androidx.compose.material.icons.filled.KeyboardArrowDownKt.getKeyboardArrowDown(Icons.Filled.INSTANCE), null, androidx.compose.foundation.layout.d_2.k(Modifier.Companion, 20), this.colors.icon, composer10, 432, 0);
                } else {
                    composer10.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 11:
                androidx.compose.runtime.Composer composer11 = (androidx.compose.runtime.Composer) obj;
                int intValue11 = ((Number) obj2).intValue();
                if (composer11.shouldExecute((intValue11 & 3) != 2, intValue11 & 1)) {
                    // The close icon gets an 18 modifier and is tinted with the cancel red, the
                    // same as the delete icon in mode 12.
                    p0.f1_2.b(androidx.compose.material.icons.filled.CloseKt.getClose(Icons.Filled.INSTANCE), "Tutup", androidx.compose.foundation.layout.d_2.k(Modifier.Companion, 18), ChatColors2.red, composer11, 432, 0);
                } else {
                    composer11.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 12:
                androidx.compose.runtime.Composer composer12 = (androidx.compose.runtime.Composer) obj;
                int intValue12 = ((Number) obj2).intValue();
                if (composer12.shouldExecute((intValue12 & 3) != 2, intValue12 & 1)) {
                    // Mode 12 passes no modifier and the values 48 and 4, while sharing the red
                    // tint with mode 11.
                    ImageVector deleteIcon = androidx.compose.material.icons.filled.DeleteKt.getDelete(Icons.Filled.INSTANCE);
                    p0.f1_2.b(deleteIcon, "Batalkan rekaman", null, ChatColors2.red, composer12, 48, 4);
                } else {
                    composer12.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            default:
                androidx.compose.runtime.Composer composer13 = (androidx.compose.runtime.Composer) obj;
                int intValue13 = ((Number) obj2).intValue();
                // Reached by every mode outside 0 to 12, negatives included; the send icon comes
                // from the auto-mirrored set, so it flips with right-to-left layout.
                if (composer13.shouldExecute((intValue13 & 3) != 2, intValue13 & 1)) {
                    p0.f1_2.b(androidx.compose.material.icons.automirrored.filled.SendKt.getSend(Icons.AutoMirrored.Filled.INSTANCE), "Kirim pesan suara", null, this.colors.icon, composer13, 48, 4);
                } else {
                    composer13.skipToGroupEnd();
                }
                return Unit.INSTANCE;
        }
    }
}
