package app.zenveren.ui;

/**
 * Wraps flow so every value passes through a ConditionFlow of the same kind before it reaches the
 * collector.
 */
public final class MappedFlow implements fd.h_2 {
    public final int kind;
    public final fd.h_2 flow;

    public MappedFlow(fd.h_2 flow, int kind) {
        this.kind = kind;
        this.flow = flow;
    }

    @Override
    public final Object collect(fd.i_2 collector, hc.c_2 continuation) {
        switch (kind) {
            case 0: {
                Object result = flow.collect(
                        new ConditionFlow(collector, 0), continuation);
                // A suspended collect is returned unchanged to the caller. A finished one returns
                // dc.z_2.a instead of flow's result.
                if (result == ic.a_2.COROUTINE_SUSPENDED) {
                    return result;
                }
                return dc.z_2.a;
            }
            case 1: {
                Object result = flow.collect(
                        new ConditionFlow(collector, 1), continuation);
                if (result == ic.a_2.COROUTINE_SUSPENDED) {
                    return result;
                }
                return dc.z_2.a;
            }
            case 2: {
                Object result = flow.collect(
                        new ConditionFlow(collector, 2), continuation);
                if (result == ic.a_2.COROUTINE_SUSPENDED) {
                    return result;
                }
                return dc.z_2.a;
            }
            default: {
                // Every kind above 2 maps to ConditionFlow kind 3.
                Object result = flow.collect(
                        new ConditionFlow(collector, 3), continuation);
                if (result == ic.a_2.COROUTINE_SUSPENDED) {
                    return result;
                }
                return dc.z_2.a;
            }
        }
    }
}
