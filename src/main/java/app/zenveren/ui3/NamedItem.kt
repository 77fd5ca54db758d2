/*
 * Holds an id, a name and an enabled flag, all fixed at construction.
 */
package app.zenveren.ui3

class NamedItem(id: String, name: String, enabled: Boolean) {
    val id: String

    val name: String

    val enabled: Boolean

    init {
        this.id = id;
        this.name = name;
        this.enabled = enabled
    }
}
