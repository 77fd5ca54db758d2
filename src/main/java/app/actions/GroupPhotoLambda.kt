package app.actions

import android.content.Context
import app.zenveren.ZenverenApp
import composable.ComposableLambda
import focus.FocusSnapshot
import focus.FocusSnapshotImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import lists.LazyListScope
import requests.AppMultipleActionRequestLauncher
import selection.SelectionController
import state.MutableState
import textinput.FieldState
import textinput.InputOptions
import textinput.InputService
import textinput.OffsetMap
import app.zenveren.ui3.ChatColors
import app.zenveren.ui3.IndexedListAccessor
import app.zenveren.ui3.ItemListContent
import app.zenveren.ui3.PropertyGetter
import app.zenveren.ui3.UpdateMessageItem

// Mode 0 reacts to focus changes of an input field, mode 1 fills the group photo list.
class GroupPhotoLambda : (Any?) -> Any? {
    /**
     * Each field is typed Any? because the two constructors store different types in it, and
     * invoke casts them back according to mode.
     */
    @JvmField val mode: Int
    @JvmField val state: Any?
    @JvmField val flag: Boolean
    @JvmField val navigator: Any?
    @JvmField val session: Any?
    @JvmField val settings: Any?
    @JvmField val preferences: Any?
    @JvmField val resultHandler: Any?
    @JvmField val scope: CoroutineScope
    @JvmField val launcher: Any?

    constructor(state: InputFieldState, flag: Boolean, navigator: InputService, session: FieldState,
            settings: InputOptions, preferences: OffsetMap, resultHandler: SelectionController,
            scope: CoroutineScope, launcher: AppMultipleActionRequestLauncher) {
        // Mode 0 expects the input-field types that the casts in the first branch of invoke rely
        // on.
        mode = 0
        this.state = state
        this.flag = flag
        this.navigator = navigator
        this.session = session
        this.settings = settings
        this.preferences = preferences
        this.resultHandler = resultHandler
        this.scope = scope
        this.launcher = launcher
    }

    /**
     * In mode 1, navigator holds the group id String, resultHandler holds a Context, and launcher
     * holds a MutableState.
     */
    constructor(state: ZenverenApp, navigator: String, flag: Boolean, session: ChatColors,
            settings: MutableState, preferences: MutableState, scope: CoroutineScope,
            resultHandler: Context, launcher: MutableState) {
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
                0 -> {
                    val savePermissionState = state as InputFieldState
                    val navigator = navigator as InputService
                    val session = session as FieldState
                    val settings = settings as InputOptions
                    val preferences = preferences as OffsetMap
                    val resultHandler = resultHandler as SelectionController
                    val launcher = launcher as AppMultipleActionRequestLauncher
                    val multiState = value as FocusSnapshot
                    // When the stored focus already matches the snapshot, the callback does
                    // nothing.
                    var proceed = savePermissionState.hasFocus() == (multiState as FocusSnapshotImpl).isFocused()
                    if (!proceed) {
                        // The new focus is stored first because the hasFocus() check below reads
                        // it.
                        savePermissionState.focusFlag.setValue((multiState as FocusSnapshotImpl).isFocused())
                        if (savePermissionState.hasFocus() && flag) {
                            // A session starts only when focused and flag is set; losing focus, or
                            // gaining it with flag false, ends the session.
                            InputFieldHelpers.startInputSession(navigator, savePermissionState, session, settings, preferences)
                        } else {
                            InputFieldHelpers.endInputSession(savePermissionState)
                        }
                        if (((multiState as FocusSnapshotImpl).isFocused())){
                            // The coroutine is launched only when a layout result exists, so the
                            // !! below cannot fail.
                            val signedInAccount = savePermissionState.layoutResult()
                            Unit.takeIf { signedInAccount != null }?.also {
                                val coroutine =
                                    AppActionCoroutine(launcher, session, savePermissionState, signedInAccount!!, preferences, null)
                                scope.launch(block = coroutine)
                            }
                        }
                        if (!(multiState as FocusSnapshotImpl).isFocused()){
                            // Losing focus drops any selection in the field.
                            resultHandler.clearSelection(null)
                        }
                    }

                    return Unit
                }
                else -> {
                    val app = state as ZenverenApp
                    val id = navigator as String
                    val theme = session as ChatColors
                    val updateGroup = settings as MutableState
                    val items = preferences  as MutableState
                    val context = resultHandler as Context
                    val launcher = launcher as MutableState
                    val lazyColumn = value as LazyListScope
                    // The fixed-key photo header always comes first, even when the action list is
                    // empty.
                    lazyColumn.item(
                        key = "foto-grup",
                        content = ComposableLambda(-1248414347, UpdateMessageItem(app, id, flag, theme, updateGroup), true)
                    )
                    // The list is read from state on every call; a value that is not a List fails
                    // with ClassCastException.
                    val actions = (items.getValue() as List<*>)
                    lazyColumn.items(
                        count = actions.size,
                        key = ListSectionFactory(14, PropertyGetter(5), actions),
                        contentType = IndexedListAccessor(7, actions),
                        content = ComposableLambda(802480018, ItemListContent(actions, flag, scope, context, app, id, theme, launcher), true)
                    )
                    return Unit
                }
            }
        }
    }
