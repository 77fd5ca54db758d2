package app.zenveren.ui3;

import app.zenveren.ZenverenApp;
import app.database.ContactEntity;

public final class DelegatingComposable implements kotlin.jvm.functions.Function2 {

    public final int variant;

    public final Object target;

    public final Object extra;

    public final Object handler;

    public final boolean flag;

    /**
     * Always sets variant 1 and ignores i. The default branch casts target to ZenverenApp and extra
     * and handler to String.
     */
    public DelegatingComposable(ZenverenApp zenverenApp, String str, String str2, boolean z, int i) {
        this.variant = 1;
        this.target = zenverenApp;
        this.extra = str;
        this.handler = str2;
        this.flag = z;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each branch casts the fields back to the types its constructor stored. Mixing
        // constructors and variants would throw ClassCastException.
        switch (this.variant) {
            case 0:
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
                MediaFileHelper.ContactItem((ContactEntity) this.target, this.flag, (kotlin.jvm.functions.Function0) this.extra, (kotlin.jvm.functions.Function1) this.handler, composer, s0.b_2.y(1));
                return kotlin.Unit.INSTANCE;
            default:
                androidx.compose.runtime.Composer composer2 = (androidx.compose.runtime.Composer) obj;
                GroupScreens.PhotoMessage((ZenverenApp) this.target, (String) this.extra, (String) this.handler, this.flag, composer2, s0.b_2.y(1));
                return kotlin.Unit.INSTANCE;
        }
    }

    /**
     * Sets variant 0 and ignores the int. Here extra holds the action and handler holds the
     * callback, matching the casts in case 0.
     */
    public DelegatingComposable(ContactEntity contactEntity, boolean z, kotlin.jvm.functions.Function0 action, kotlin.jvm.functions.Function1 callback, int i) {
        this.variant = 0;
        this.target = contactEntity;
        this.flag = z;
        this.extra = action;
        this.handler = callback;
    }
}
