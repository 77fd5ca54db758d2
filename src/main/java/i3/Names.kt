/*
 * Two permission checks for one permission string.
 */
package i3

import android.content.Context
import androidx.core.content.ContextCompat
import androidx.core.content.PermissionChecker

object a_2 {
    @JvmStatic fun a(context: Context, permission: String): Int = ContextCompat.checkSelfPermission(context, permission)

    /**
     * PermissionChecker also takes the app-op state into account, so it can deny where
     * ContextCompat grants.
     */
    @JvmStatic fun b(context: Context, permission: String): Int = PermissionChecker.checkSelfPermission(context, permission)
}
