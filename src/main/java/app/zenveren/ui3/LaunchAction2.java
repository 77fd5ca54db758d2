/*
 * Zero-argument action (rc.a_2.a) that starts background work through a scope. Variant 0 comes
 * from the constructor taking the scope first. It builds an UpdateListTask from the list, the
 * v.q_2 value, the query and the s0.x0_2 state, then passes it with the scope to cd.y_2.w. Variant
 * 1 builds a SearchMessagesUseCase from the app, the query and the group member. It hands that use
 * case with the scope and context to GroupScreens.launchInScope. Both variants return dc.z_2.a.
 */
package app.zenveren.ui3;

/**
 * Fields hold different types per variant. For 0, app holds a List, repository a v.q_2 and context
 * an s0.x0_2; for 1 they hold the ZenverenApp, a GroupMemberEntity and an android Context.
 */
public final class LaunchAction2 implements rc.a_2 {
    // Selects which of the merged lambda bodies this instance runs.
    public final int variant;
    public final Object app;
    public final String query;
    public final Object repository;
    public final cd.v_2 scope;
    public final Object context;

    public LaunchAction2(app.zenveren.ZenverenApp app, String query, app.database.GroupMemberEntity repository, cd.v_2 scope, android.content.Context context) {
        this.variant = 1;
        this.app = app;
        this.query = query;
        this.repository = repository;
        this.scope = scope;
        this.context = context;
    }

    @Override
    public final Object a() {
        switch (this.variant) {
            case 0: {
                java.util.List list = (java.util.List) this.app;
                v.q_2 value = (v.q_2) this.repository;
                s0.x0_2 state = (s0.x0_2) this.context;
                String query = this.query;
                // The trailing null and 1 are fixed constructor arguments; only the list, value,
                // query and state vary between instances.
                UpdateListTask task = new UpdateListTask(list, value, query, state, null, 1);
                cd.y_2.w(this.scope, null, null, task, 3);
                return dc.z_2.a;
            }
            default: {
                // Each cast requires the field to hold the variant-1 type; a mismatch fails with
                // ClassCastException before anything is launched.
                android.content.Context context = (android.content.Context) this.context;
                app.zenveren.ZenverenApp app = (app.zenveren.ZenverenApp) this.app;
                app.database.GroupMemberEntity member = (app.database.GroupMemberEntity) this.repository;
                String query = this.query;
                app.database.SearchMessagesUseCase useCase = new app.database.SearchMessagesUseCase(app, query, member, null, 2);
                GroupScreens.launchInScope(this.scope, context, useCase);
                return dc.z_2.a;
            }
        }
    }

    public LaunchAction2(cd.v_2 scope, java.util.List app, v.q_2 repository, String query, s0.x0_2 context) {
        this.variant = 0;
        this.scope = scope;
        this.app = app;
        this.repository = repository;
        this.query = query;
        this.context = context;
    }
}
