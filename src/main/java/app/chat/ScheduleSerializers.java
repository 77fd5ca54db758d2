/*
 * Static holder for shared serializers and a set of status codes, all built once when the class
 * loads.
 */
package app.chat;

import java.util.Set;

public abstract class ScheduleSerializers {
    public static final kotlinx.serialization.KSerializer scheduledMessageSerializer;
    public static final kotlinx.serialization.KSerializer threadMapSerializer;
    public static final Set<Integer> retryableStatusCodes;

    static {
        // ScheduleClearCoroutine encodes its whole message list with this serializer.
        scheduledMessageSerializer = tc.a_2.d(ScheduledMessage.Companion.serializer());
        threadMapSerializer = tc.a_2.e(rd.i1_2.a, rd.l0_2.a);
        // The set holds exactly the four codes 401, 402, 404 and 409.
        retryableStatusCodes = ec.l_2.s0(new Integer[]{401, 402, 404, 409});
    }
}
