/*
 * Builds the content of a lazy list: one header row showing the group photo, followed by one row
 * per group member. The constructor stores the app, group id, flag, colors and three states in
 * untyped fields. invoke is called with the LazyListScope, casts those fields back and registers
 * the items. The member list is read from its state each time invoke runs, so the rows match
 * whatever list the state holds at that moment.
 */
package app.actions

import android.content.Context
import app.database.GroupEntity
import app.database.GroupMemberEntity
import app.zenveren.ZenverenApp
import composable.ComposableLambda
import kotlinx.coroutines.CoroutineScope
import lists.LazyListScope
import state.MutableState
import app.zenveren.ui3.ChatColors
import app.zenveren.ui3.IndexedListAccessor
import app.zenveren.ui3.ItemListContent
import app.zenveren.ui3.PropertyGetter
import app.zenveren.ui3.UpdateMessageItem

// Mode 1 fills the group photo list (mode 0, a text field's focus handler, is library code and went).
@Suppress("UNCHECKED_CAST")
class GroupPhotoLambda : (Any?) -> Any? {
    /**
     * Each field is typed Any?, as the R8-merged class held it, and invoke casts it back according
     * to mode.
     */
    @JvmField val mode: Int
    @JvmField val state: Any?
    @JvmField val flag: Boolean
    /**
     * Holds the group id string that is passed to both the header and every member row.
     */
    @JvmField val navigator: Any?
    @JvmField val session: Any?
    @JvmField val settings: Any?
    @JvmField val preferences: Any?
    @JvmField val resultHandler: Any?
    @JvmField val scope: CoroutineScope
    @JvmField val launcher: Any?

    constructor(state: ZenverenApp, navigator: String, flag: Boolean, session: ChatColors,
            settings: MutableState, preferences: MutableState, scope: CoroutineScope,
            resultHandler: Context, launcher: MutableState) {
        // This is the only mode this constructor sets, and invoke takes its single else branch
        // whatever the value.
        mode = 1
        this.state = state
        this.navigator = navigator
        this.flag = flag
        this.session = session
        this.settings = settings
        this.preferences = preferences
        this.scope = scope
        this.resultHandler = resultHandler
        this.launcher = launcher
    }

        override fun invoke(value: Any?): Any? {
            when (mode) {
                else -> {
                    // Each cast throws ClassCastException if a field or the argument has another
                    // type, so value must be a LazyListScope.
                    val app = state as ZenverenApp
                    val id = navigator as String
                    val theme = session as ChatColors
                    val updateGroup = settings as MutableState
                    val items = preferences  as MutableState
                    val context = resultHandler as Context
                    val launcher = launcher as MutableState
                    val lazyColumn = value as LazyListScope
                    // The header row is added before the member rows, so it always sits first in
                    // the list.
                    lazyColumn.item(
                        key = "foto-grup",
                        content = ComposableLambda(-1248414347, { UpdateMessageItem(app, id, flag, theme, updateGroup as androidx.compose.runtime.MutableState<GroupEntity?>) }, true)
                    )
                    // This cast is unchecked, so the state's value must be a non-null list of
                    // GroupMemberEntity or this line fails.
                    val actions = (items.value as List<GroupMemberEntity>)
                    // The key and content type are built over the same list as count, so index i
                    // maps to the same member in all three.
                    lazyColumn.items(
                        count = actions.size,
                        key = ListSectionFactory(14, PropertyGetter(5), actions),
                        contentType = IndexedListAccessor(7, actions),
                        itemContent = ComposableLambda(802480018, ItemListContent(actions, flag, scope, context, app, id, theme, launcher as androidx.compose.runtime.State<String?>), true)
                    )
                    return Unit
                }
            }
        }
    }
