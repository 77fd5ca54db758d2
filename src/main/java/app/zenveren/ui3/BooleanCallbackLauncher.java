/*
 * Adapts a callback that receives a Boolean into a send step: each call builds a
 * SendDraftCoroutine from the stored app, target id, member and that flag, and hands it to
 * GroupScreens.launchInScope with the stored scope and context.
 */
package app.zenveren.ui3;

import android.content.Context;

import app.zenveren.ZenverenApp;
import app.database.GroupMemberEntity;

public final class BooleanCallbackLauncher implements kotlin.jvm.functions.Function1 {

    public final ZenverenApp app;

    public final String targetId;

    public final GroupMemberEntity member;

    public final kotlinx.coroutines.CoroutineScope scope;

    public final Context context;

    public BooleanCallbackLauncher(ZenverenApp zenverenApp, String str, GroupMemberEntity groupMemberEntity, kotlinx.coroutines.CoroutineScope coroutineScope, Context context) {
        this.app = zenverenApp;
        this.targetId = str;
        this.member = groupMemberEntity;
        this.scope = coroutineScope;
        this.context = context;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument must be a Boolean; a null or any other type throws here, before anything is
        // handed to launchInScope.
        boolean booleanValue = ((Boolean) obj).booleanValue();
        GroupScreens.launchInScope(this.scope, this.context, new SendDraftCoroutine(this.app, this.targetId, this.member, booleanValue));
        return kotlin.Unit.INSTANCE;
    }
}
