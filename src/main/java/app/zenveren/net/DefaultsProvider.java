/*
 * Supplies a default or initial value chosen by index: indices 0 to 11 build list serializers over
 * element serializers, except 9, which returns Unit. Index 12 throws. Indices 13 to 28 create
 * state holders, read a static UI value, or return MeasurePolicy.INSTANCE. Any other index yields
 * the light palette.
 */
package app.zenveren.net;

import app.zenveren.ui3.AttachmentViews;
import app.zenveren.ui3.CallScreenKt;
import app.zenveren.ui3.ChatComposablesKt;
import app.zenveren.ui3.ChatScreenKt;
import app.zenveren.ui3.ChatTab;
import app.zenveren.ui3.ContactDialogs;
import app.zenveren.ui3.AppTheme;
import app.zenveren.ui3.LockScreenKt;
import app.zenveren.ui3.ScopeFilter;
import app.zenveren.ui3.SortOrder;
import dc.Unit;
import ec.MeasurePolicy;
import r1.ImageVector;
import rc.Function0;
import rd.ArrayListSerializer;
import rd.StringSerializer;
import s0.FloatState;
import s0.StateStore;
import z.CornerRadii;

// Several small initializer lambdas merged into one class; the index selects which body runs.
public final class DefaultsProvider implements Function0 {
    /**
     * Chosen once at construction, so an instance returns the same kind of value on every invoke.
     */
    public final int index;

    public DefaultsProvider(int index) {
        this.index = index;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        switch (this.index) {
            case 0:
                return new ArrayListSerializer(DownloadController.INSTANCE, 0);
            case 1:
                // Indices 1, 7 and 10 each give a list serializer over strings; they differ only
                // by index.
                return new ArrayListSerializer(StringSerializer.INSTANCE, 0);
            case 2:
                return new ArrayListSerializer(GroupBundleSerializer.INSTANCE, 0);
            case 3:
                return new ArrayListSerializer(CallSnapshot.INSTANCE, 0);
            case 4:
                return new ArrayListSerializer(OneTimeKeyDtoSerializer.INSTANCE, 0);
            case 5:
                return new ArrayListSerializer(NearbyRemotePersonSerializer.INSTANCE, 0);
            case 6:
                return new ArrayListSerializer(RecipientResultSerializer.INSTANCE, 0);
            case 7:
                return new ArrayListSerializer(StringSerializer.INSTANCE, 0);
            case 8:
                return new ArrayListSerializer(ReportMessageSerializer.INSTANCE, 0);
            case 9:
                return unit;
            case 10:
                return new ArrayListSerializer(StringSerializer.INSTANCE, 0);
            case 11:
                return new ArrayListSerializer(WebhookInfoSerializer.INSTANCE, 0);
            case 12:
                // Index 12 has no value to give: invoking it always throws, reporting a missing
                // LocalLifecycleOwner.
                throw new IllegalStateException("CompositionLocal LocalLifecycleOwner not present");
            case 13: {
                // Branches 13, 14, 18, 25 and 28 read a static UI value, discard it and return
                // Unit.
                ImageVector icon = AttachmentViews.micIcon;
                return unit;
            }
            case 14: {
                float size = CallScreenKt.buttonSize;
                return unit;
            }
            case 15:
                // Indices 15 and 16 both start a float state at 1.0.
                return new FloatState(1.0f);
            case 16:
                return new FloatState(1.0f);
            case 17:
                return StateStore.create(ScopeFilter.ALL);
            case 18: {
                CornerRadii shape = ChatScreenKt.outgoingBubbleShape;
                return unit;
            }
            case 19:
                // Index 19 starts its state at null, while the other state branches start at a
                // concrete value.
                return StateStore.create(null);
            case 20:
                return StateStore.create(Boolean.FALSE);
            case 21:
                return StateStore.create("");
            case 22:
                return StateStore.create(SortOrder.ALL);
            case 23:
                return StateStore.create(Boolean.FALSE);
            case 24: {
                ImageVector icon = ChatComposablesKt.integrationIcon;
                // Unlike the other branches that read a static value, index 24 returns
                // MeasurePolicy.INSTANCE rather than Unit.
                return MeasurePolicy.INSTANCE;
            }
            case 25: {
                ImageVector icon = ContactDialogs.mutedIcon;
                return unit;
            }
            case 26:
                return StateStore.create("");
            case 27:
                return StateStore.create(ChatTab.CHATS);
            case 28: {
                int value = LockScreenKt.placeholderInt;
                return unit;
            }
            default:
                // Any index outside 0 to 28, negative ones included, falls here.
                return AppTheme.lightPalette;
        }
    }
}
