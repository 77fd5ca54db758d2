/*
 * Turns two input values into one Pair, as a three-argument suspend function. Index 0 takes a list
 * and a list of GroupMemberEntity and pairs the first list with a map from account id to name.
 * Index 1, or any other index, takes a CallStatus and a list and pairs the status with the list's
 * size. Each invoke builds a fresh instance, parks its arguments in L$0 and L$1, and runs
 * invokeSuspend at once.
 */
package app.zenveren.pairing;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.call.CallStatus;
import app.database.GroupMemberEntity;
import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function3;

public final class PairBuilder extends SuspendLambda implements Function3<Object, Object, Object, Object> {
    /**
     * Holds the first list for index 0 and the list to count for index 1.
     */
    public List L$0;
    /**
     * Holds the member list for index 0 and the CallStatus for index 1.
     */
    public Object L$1;
    public final int caseIndex;

    public PairBuilder(int n, Continuation continuation, int caseIndex) {
        super(n, continuation);
        this.caseIndex = caseIndex;
    }

    @Override
    public final Object invoke(Object captured, Object captured2, Object captured3) {
        switch (this.caseIndex) {
            default: {
                CallStatus callStatus = (CallStatus)captured;
                List list = (List)captured2;
                Continuation continuation = (Continuation)captured3;
                // Here the arguments come in the order status then list, so they are stored
                // crosswise: the status goes into L$1 and the list into L$0.
                PairBuilder pairBuilder = new PairBuilder(3, continuation, 1);
                pairBuilder.L$1 = callStatus;
                pairBuilder.L$0 = list;
                return pairBuilder.invokeSuspend(Unit.INSTANCE);
            }
            case 0: 
        }
        List list = (List)captured;
        List members = (List)captured2;
        Continuation continuation = (Continuation)captured3;
        PairBuilder pairBuilder = new PairBuilder(3, continuation, 0);
        pairBuilder.L$0 = list;
        pairBuilder.L$1 = members;
        return pairBuilder.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        switch (this.caseIndex) {
            default: {
                CallStatus callStatus = (CallStatus)this.L$1;
                List list = this.L$0;
                ResultKt.throwOnFailure(object);
                // The size is taken at the moment this call runs, for example 3 for a list of
                // three items.
                int size = list.size();
                return new Pair<>(callStatus, Integer.valueOf(size));
            }
            case 0: 
        }
        List list = this.L$0;
        Iterable members = (List)this.L$1;
        ResultKt.throwOnFailure(object);
        // The map is pre-sized from the member count and never drops below 16. For 3 members
        // mapCapacity gives 5, so 16 is used; for 30 members it gives 41.
        int n = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(members, 10));
        Map map = new LinkedHashMap<>(n < 16 ? 16 : n);
        // LinkedHashMap keeps the members' order. A repeated account id keeps its first position
        // but takes the name of the last member with that id.
        for (GroupMemberEntity member : (Iterable<GroupMemberEntity>)members) {
            Pair pair = new Pair<>(member.getAccountId(), member.getName());
            map.put(pair.getFirst(), pair.getSecond());
        }
        return new Pair<>(list, map);
    }
}
