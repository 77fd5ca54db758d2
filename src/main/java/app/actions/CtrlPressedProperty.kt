/*
 * A singleton property reference whose get casts its argument and returns that object's
 * a.isCtrlPressed.
 */
package app.actions

import v1.b_2
import v1.c_2

object CtrlPressedProperty : kotlin.jvm.internal.q_2(c_2::class.java, "isCtrlPressed", "isCtrlPressed-ZmokQxo(Landroid/view/KeyEvent;)Z", 1)
{
    override fun get(o: Any): Any {
        return (o as b_2).a.isCtrlPressed
    }
}
