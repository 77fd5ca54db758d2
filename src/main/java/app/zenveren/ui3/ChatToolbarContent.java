package app.zenveren.ui3;

import java.util.ArrayList;

import common.CommonIcons;
import core.Unit;
import graphics.IconColors;
import graphics.SolidColor;
import icons.CallIcons;
import icons.FilledIcons;
import material.Icon2;
import messageicons.MessageIcons;
import navicons.MenuIcons;
import ui.Modifier;
import vector.ImageVector;
import vector.ImageVectorBuilder;
import vector.PathFillType;
import vector.PathValueNode;

/**
 * One class serves as many toolbar icon slots. mode picks the icon, tint, modifier and content
 * description, and any mode outside 0–12 falls through to the send icon in the default branch.
 */
public final class ChatToolbarContent implements functions.SuspendFunction2 {
    public final int mode;
    public final ChatColors colors;

    public ChatToolbarContent(ChatColors chatColors, int i) {
        this.mode = i;
        this.colors = chatColors;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.mode) {
            case 0:
                runtime.Composer composer0 = (runtime.Composer) obj;
                int intValue0 = ((Number) obj2).intValue();
                // shouldExecute is given the low bit of the flags and whether bits 0–1 equal 2.
                // When it returns false, skipToGroupEnd keeps the content already composed for
                // this slot. Every branch below repeats this pattern.
                if (composer0.shouldExecute(intValue0 & 1, (intValue0 & 3) != 2)) {
                    // Only the menu slot is tinted with topBarIconColor. The others use iconColor
                    // or cancelIconColor.
                    Icon2.icon(MenuIcons.menu(), "Menu", null, this.colors.topBarIconColor, composer0, 48, 4);
                } else {
                    composer0.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 1:
                runtime.Composer composer = (runtime.Composer) obj;
                int intValue = ((Number) obj2).intValue();
                if (composer.shouldExecute(intValue & 1, (intValue & 3) != 2)) {
                    Icon2.icon(CallIcons.call(), null, null, this.colors.iconColor, composer, 48, 4);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 2:
                runtime.Composer composer2 = (runtime.Composer) obj;
                int intValue2 = ((Number) obj2).intValue();
                if (composer2.shouldExecute(intValue2 & 1, (intValue2 & 3) != 2)) {
                    Icon2.icon(ScheduleUi.primaryIcon, null, null, this.colors.iconColor, composer2, 48, 4);
                } else {
                    composer2.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 3:
                runtime.Composer composer3 = (runtime.Composer) obj;
                int intValue3 = ((Number) obj2).intValue();
                if (composer3.shouldExecute(intValue3 & 1, (intValue3 & 3) != 2)) {
                    Icon2.icon(ScheduleUi.secondaryIcon, null, null, this.colors.iconColor, composer3, 48, 4);
                } else {
                    composer3.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 4:
                runtime.Composer composer4 = (runtime.Composer) obj;
                int intValue4 = ((Number) obj2).intValue();
                if (composer4.shouldExecute(intValue4 & 1, (intValue4 & 3) != 2)) {
                    // Modes 4 and 6 draw the same icon and pass 54 rather than 48 as the flags
                    // argument.
                    Icon2.icon(AttachmentViews.toolIcon, null, null, this.colors.iconColor, composer4, 54, 4);
                } else {
                    composer4.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 5:
                runtime.Composer composer5 = (runtime.Composer) obj;
                int intValue5 = ((Number) obj2).intValue();
                if (composer5.shouldExecute(intValue5 & 1, (intValue5 & 3) != 2)) {
                    Icon2.icon(ToolbarIcons.leadingIcon, null, null, this.colors.iconColor, composer5, 48, 4);
                } else {
                    composer5.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 6:
                runtime.Composer composer6 = (runtime.Composer) obj;
                int intValue6 = ((Number) obj2).intValue();
                if (composer6.shouldExecute(intValue6 & 1, (intValue6 & 3) != 2)) {
                    Icon2.icon(AttachmentViews.toolIcon, null, null, this.colors.iconColor, composer6, 54, 4);
                } else {
                    composer6.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 7:
                runtime.Composer composer7 = (runtime.Composer) obj;
                int intValue7 = ((Number) obj2).intValue();
                if (composer7.shouldExecute(intValue7 & 1, (intValue7 & 3) != 2)) {
                    // Modes 0, 7, 11 and 12 and the default branch pass a content description. The
                    // remaining slots pass null.
                    Icon2.icon(AttachmentViews.recordIcon, "Rekam pesan suara", null, this.colors.iconColor, composer7, 54, 4);
                } else {
                    composer7.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 8:
                runtime.Composer composer8 = (runtime.Composer) obj;
                int intValue8 = ((Number) obj2).intValue();
                if (composer8.shouldExecute(intValue8 & 1, (intValue8 & 3) != 2)) {
                    Icon2.icon(ToolbarIcons.trailingIcon, null, null, this.colors.iconColor, composer8, 48, 4);
                } else {
                    composer8.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 9:
                runtime.Composer composer9 = (runtime.Composer) obj;
                int intValue9 = ((Number) obj2).intValue();
                if (composer9.shouldExecute(intValue9 & 1, (intValue9 & 3) != 2)) {
                    // Modes 9 and 10 draw the same compact icon. Each passes a modifier built with
                    // 20, flags 432 and a final 0 instead of a null modifier, 48 and 4.
                    Icon2.icon(MessageIcons.compact(), null, androidx.compose.foundation.layout.d_2.k(Modifier.EMPTY, 20), this.colors.iconColor, composer9, 432, 0);
                } else {
                    composer9.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 10:
                runtime.Composer composer10 = (runtime.Composer) obj;
                int intValue10 = ((Number) obj2).intValue();
                if (composer10.shouldExecute(intValue10 & 1, (intValue10 & 3) != 2)) {
                    Icon2.icon(MessageIcons.compact(), null, androidx.compose.foundation.layout.d_2.k(Modifier.EMPTY, 20), this.colors.iconColor, composer10, 432, 0);
                } else {
                    composer10.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 11:
                runtime.Composer composer11 = (runtime.Composer) obj;
                int intValue11 = ((Number) obj2).intValue();
                if (composer11.shouldExecute(intValue11 & 1, (intValue11 & 3) != 2)) {
                    // The close icon gets an 18 modifier and is tinted with cancelIconColor, the
                    // same as the delete icon in mode 12.
                    Icon2.icon(CommonIcons.close(), "Tutup", androidx.compose.foundation.layout.d_2.k(Modifier.EMPTY, 18), this.colors.cancelIconColor, composer11, 432, 0);
                } else {
                    composer11.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 12:
                runtime.Composer composer12 = (runtime.Composer) obj;
                int intValue12 = ((Number) obj2).intValue();
                if (composer12.shouldExecute(intValue12 & 1, (intValue12 & 3) != 2)) {
                    // The delete icon is built once and cached
                    ImageVector deleteIcon = FilledIcons.delete;
                    // A null field means the icon has not been built yet. It is created only on
                    // the first composition that reaches this branch.
                    if (deleteIcon == null) {
                        // 24 by 24 for both the size and the viewport, so the path coordinates
                        // below are in a 24-unit grid.
                        ImageVectorBuilder builder = new ImageVectorBuilder("Filled.Delete", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
                        int fillType = PathFillType.DEFAULT;
                        SolidColor solidColor = new SolidColor(IconColors.fill);
                        app.call.HeaderBuilder headerBuilder = new app.call.HeaderBuilder(2);
                        headerBuilder.addRelativeMoveTo(6.0f, 19.0f);
                        headerBuilder.addRelativeCubicTo(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f);
                        headerBuilder.addVerticalTo(8.0f);
                        headerBuilder.addRelativeCubicTo(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f);
                        PathValueNode firstNode = new PathValueNode(7.0f);
                        // This is the builder's own list. The PathValueNode entries added here and
                        // the nodes added by the builder calls therefore interleave in call order.
                        // Moving either kind of call changes the shape.
                        ArrayList nodes = headerBuilder.nodes;
                        nodes.add(firstNode);
                        headerBuilder.addHorizontalTo(6.0f);
                        headerBuilder.addArcTo(12.0f);
                        headerBuilder.closePath();
                        // The second subpath starts only after the first one is closed. Both
                        // subpaths end up in the same node list.
                        headerBuilder.addRelativeMoveTo(19.0f, 4.0f);
                        headerBuilder.addVerticalTo(-3.5f);
                        headerBuilder.addLineTo(-1.0f, -1.0f);
                        headerBuilder.addVerticalTo(-5.0f);
                        headerBuilder.addLineTo(-1.0f, 1.0f);
                        headerBuilder.addHorizontalTo(5.0f);
                        headerBuilder.addArcTo(2.0f);
                        headerBuilder.addVerticalTo(14.0f);
                        nodes.add(new PathValueNode(4.0f));
                        headerBuilder.closePath();
                        // The whole list is added as a single path filled with solidColor. It is
                        // added once, after both subpaths are closed.
                        ImageVectorBuilder.addPath(builder, nodes, 0, solidColor, null, 1.0f, 0, 2, 14336);
                        deleteIcon = builder.build();
                        // The cache is written only after build returns, so an exception while
                        // building leaves the field null.
                        FilledIcons.delete = deleteIcon;
                    }
                    Icon2.icon(deleteIcon, "Batalkan rekaman", null, this.colors.cancelIconColor, composer12, 48, 4);
                } else {
                    composer12.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            default:
                runtime.Composer composer13 = (runtime.Composer) obj;
                int intValue13 = ((Number) obj2).intValue();
                if (composer13.shouldExecute(intValue13 & 1, (intValue13 & 3) != 2)) {
                    Icon2.icon(MessageIcons.send(), "Kirim pesan suara", null, this.colors.iconColor, composer13, 48, 4);
                } else {
                    composer13.skipToGroupEnd();
                }
                return Unit.INSTANCE;
        }
    }
}
