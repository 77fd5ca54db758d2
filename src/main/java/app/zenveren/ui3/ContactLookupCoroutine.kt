package app.zenveren.ui3

import app.zenveren.ZenverenApp
import model.Message

/** Runs the lookup on the IO dispatcher and stores the result in [initialState]. */
class ContactLookupCoroutine(
    val forceReload: Boolean,
    val app: ZenverenApp,
    val currentUser: Message,
    val pinCode: String?,
    val displayName: String?,
    val initialState: s0.x0_2,
) : suspend (cd.v_2) -> Unit {
    override suspend fun invoke(scope: cd.v_2) {
        if (forceReload) {
            // pinCode and displayName must be non-null whenever forceReload is true, or the !!
            // throws NullPointerException. When forceReload is false, initialState is left
            // unchanged.
            initialState.value = cd.y_2.F(jd.d_2.h, androidx.lifecycle.h0_2(app.chatStore(), currentUser.id, pinCode!!, displayName!!, null, 22))
        }
    }
}
