/*
 * Adapts stored menu-item arguments to a Function2 that takes a Composer and flags. Each invoke
 * forwards the title, subtitle, callback and destructive flag to MediaFileHelper.menuItem with the
 * composer it receives.
 */
package app.zenveren.ui3;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import runtime.StateStore;

public final class MenuItemContent implements Function2 {

    public final String title;

    public final String subtitle;

    public final Function0 onClick;

    public final boolean isDestructive;

    public final int iconRes;

    public final int labelRes;

    public MenuItemContent(String title, String subtitle, Function0 onClick, boolean isDestructive, int iconRes, int labelRes) {
        this.title = title;
        this.subtitle = subtitle;
        this.onClick = onClick;
        this.isDestructive = isDestructive;
        this.iconRes = iconRes;
        this.labelRes = labelRes;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        ((Number) changedArg).intValue();
        // The flags come from iconRes with bit 0 forced on, so iconRes 6 enters
        // StateStore.updateFlags as 7; labelRes is passed as the last argument.
        int flags = StateStore.updateFlags(iconRes | 1);
        MediaFileHelper.menuItem(title, subtitle, onClick, isDestructive, (Composer) composerArg, flags, labelRes);
        return kotlin.Unit.INSTANCE;
    }
}
