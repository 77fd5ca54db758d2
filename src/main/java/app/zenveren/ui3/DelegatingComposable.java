/*
 * Wraps one of two composable calls behind a two-argument invoke. The constructor used fixes
 * variant, and variant decides whether invoke forwards the stored fields to
 * MediaFileHelper.ContactItem or to GroupScreens.PhotoMessage. In both cases the incoming composer
 * is cast to s0.r_2. Because the fields are typed as Object, the casts in invoke rely on the
 * matching constructor having filled them.
 */
package app.zenveren.ui3;

import app.zenveren.ZenverenApp;
import app.database.ContactEntity;

public final class DelegatingComposable implements rc.e_2 {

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
        switch (this.variant) {
            case 0:
                s0.r_2 composer = (s0.r_2) obj;
                // The casts to ContactEntity, rc.a_2 and rc.c_2 hold only for objects built with
                // the second constructor.
                MediaFileHelper.ContactItem((ContactEntity) this.target, this.flag, (rc.a_2) this.extra, (rc.c_2) this.handler, composer, s0.b_2.y(1));
                return dc.z_2.a;
            default:
                s0.r_2 composer2 = (s0.r_2) obj;
                GroupScreens.PhotoMessage((ZenverenApp) this.target, (String) this.extra, (String) this.handler, this.flag, composer2, s0.b_2.y(1));
                return dc.z_2.a;
        }
    }

    /**
     * Sets variant 0 and ignores i, just as the other constructor does. The contact, action and
     * callback feed the ContactItem branch of invoke.
     */
    public DelegatingComposable(ContactEntity contactEntity, boolean z, rc.a_2 action, rc.c_2 callback, int i) {
        this.variant = 0;
        this.target = contactEntity;
        this.flag = z;
        this.extra = action;
        this.handler = callback;
    }
}
