/*
 * Flow that wraps an upstream flow. Collecting it collects flow through a new ConditionFlow built
 * around the downstream collector, with a mode number that matches kind for 0 to 2. Each collect
 * creates its own ConditionFlow, so separate collections share no state.
 */
package app.zenveren.ui;

public final class MappedFlow implements kotlinx.coroutines.flow.Flow {
    public final int kind;
    public final kotlinx.coroutines.flow.Flow flow;

    public MappedFlow(kotlinx.coroutines.flow.Flow flow, int kind) {
        this.kind = kind;
        this.flow = flow;
    }

    @Override
    public final Object collect(kotlinx.coroutines.flow.FlowCollector collector, kotlin.coroutines.Continuation continuation) {
        // Kinds 0, 1 and 2 pass the same number to ConditionFlow; any other kind, negative ones
        // included, passes 3.
        switch (kind) {
            case 0: {
                // The caller's continuation goes straight to flow.collect, so this class keeps no
                // resume state of its own.
                Object result = flow.collect(
                        new ConditionFlow(collector, 0), continuation);
                // A suspended collect is returned unchanged to the caller. A finished one returns
                // kotlin.Unit.INSTANCE instead of flow's result.
                if (result == kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                    return result;
                }
                return kotlin.Unit.INSTANCE;
            }
            case 1: {
                Object result = flow.collect(
                        new ConditionFlow(collector, 1), continuation);
                if (result == kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                    return result;
                }
                return kotlin.Unit.INSTANCE;
            }
            case 2: {
                Object result = flow.collect(
                        new ConditionFlow(collector, 2), continuation);
                if (result == kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                    return result;
                }
                return kotlin.Unit.INSTANCE;
            }
            default: {
                Object result = flow.collect(
                        new ConditionFlow(collector, 3), continuation);
                if (result == kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                    return result;
                }
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
