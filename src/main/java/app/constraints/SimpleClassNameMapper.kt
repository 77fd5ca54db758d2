/*
 * Maps a g7.d_2 controller to its runtime class's simple name.
 */
package app.constraints

object SimpleClassNameMapper : (g7.d_2) -> String {
    override fun invoke(constraintController: g7.d_2): String {
        return constraintController.javaClass.simpleName
    }
}
