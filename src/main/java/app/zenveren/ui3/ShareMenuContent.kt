/*
 * Lays out the attachment menu as a column of dropdown items separated by dividers, and each
 * item's click handler is an action object remembered in its own slot. The handlers are read from
 * the composer in a fixed order, so each rememberedValue call picks up the slot written by the
 * same call on the previous composition. A handler is rebuilt only when one of the inputs checked
 * just before it reports a change, or when its slot is still empty. The route item and its divider
 * appear only when both title and subtitle are null.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package app.zenveren.ui3

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.composableLambdaInstance
import app.zenveren.ZenverenApp
import app.zenveren.actions.MediaPickAction
import app.zenveren.ui.RouteActionTask
import location.LocationChecker
import app.zenveren.share.ShareAction
import kotlinx.coroutines.CoroutineScope

// Items of the attachment menu; the first item only shows without a title and subtitle.
@Suppress("UNCHECKED_CAST")
class ShareMenuContent(
    private val title: String?,
    private val subtitle: String?,
    private val app: ZenverenApp,
    private val appName: String,
    private val context: Context,
    private val coroutineScope: CoroutineScope,
    private val colors: ChatColors,
    private val mediaTarget: MutableState<Any?>,
    private val mediaMode: MutableState<Any?>,
    private val mediaLauncher: ManagedActivityResultLauncher<*, *>,
    private val captureLauncher: ManagedActivityResultLauncher<*, *>,
    private val permissionLauncher: ManagedActivityResultLauncher<*, *>,
    private val enabled: Boolean,
    private val pickerLauncher: ManagedActivityResultLauncher<*, *>,
    private val altPickerLauncher: ManagedActivityResultLauncher<*, *>,
    private val extraPickerLauncher: ManagedActivityResultLauncher<*, *>,
    private val locationChecker: LocationChecker,
    private val locationLauncher: ManagedActivityResultLauncher<*, *>,
    private val menuExpanded: MutableState<Any?>,
    private val mediaStatus: MutableState<Any?>,
    private val locationPending: MutableState<Any?>,
    private val locationStatus: MutableState<Any?>,
    private val sharePending: MutableState<Any?>,
    private val shareStatus: MutableState<Any?>,
) : (ColumnScope, Composer, Int) -> Unit {
    override fun invoke(scope: ColumnScope, composer: Composer, changed: Int) {
        // When nothing changed and skipping is allowed, the else branch skips the whole menu
        // group.
        if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
            // Composer.Empty marks a slot that has never been written, which forces the first
            // build of every handler.
            val empty = Composer.Empty
            // Both branches open a replace group with its own key, so the route item's remembered
            // slot lives inside that group, and adding or dropping it does not shift the slots
            // read by the later items.
            if (title != null || subtitle != null) {
                // With a title or subtitle the group stays empty, so no route item or divider is
                // drawn.
                composer.startReplaceGroup(834707131)
                composer.endReplaceGroup()
            } else {
                composer.startReplaceGroup(882213980)
                val label = CallActions.routeItemText
                // The route handler depends on the app, the app name, the context and the
                // coroutine scope; a change to any of them, or an empty slot, builds a new
                // RouteActionTask.
                val changed2 = composer.changedInstance(app)
                val changed3 = changed2 or composer.changed(appName) or composer.changedInstance(context)
                var rememberedValue = composer.rememberedValue()
                if (changed3 or composer.changedInstance(coroutineScope) || rememberedValue === empty) {
                    rememberedValue = RouteActionTask(menuExpanded, app, appName, context, coroutineScope)
                    composer.updateRememberedValue(rememberedValue)
                }
                composableLambdaInstance(-1555120210, true, @Composable {
                    DropdownMenuItem(label, rememberedValue as () -> Unit, leadingIcon = CallActions.routeItemIcon)
                }).invoke(composer, 3078)
                // This divider separates the route item from the media items.
                composableLambdaInstance(-1555120220, true, @Composable { HorizontalDivider(color = colors.divider) }).invoke(composer, 0)
                composer.endReplaceGroup()
            }

            // The media handler is keyed on the context, both media states and the three launchers
            // it uses.
            val mediaChanged = composer.changedInstance(context) or
                composer.changed(mediaTarget) or
                composer.changed(mediaMode) or
                composer.changedInstance(mediaLauncher) or
                composer.changedInstance(captureLauncher) or
                composer.changedInstance(permissionLauncher)
            var onMedia = composer.rememberedValue()
            if (mediaChanged || onMedia === empty) {
                onMedia = MediaPickAction(
                    menuExpanded,
                    context,
                    permissionLauncher,
                    mediaLauncher,
                    captureLauncher,
                    mediaTarget,
                    mediaMode,
                    mediaStatus,
                )
                // Storing the new handler replaces the slot contents, so the next composition
                // compares against it.
                composer.updateRememberedValue(onMedia)
            }
            // Every item follows the same order: check its keys, read or rebuild the remembered
            // handler, then draw the DropdownMenuItem with that handler and a MenuLeadingIcon in
            // the chat colors.
            composableLambdaInstance(-1555120200, true, @Composable {
                DropdownMenuItem(CallActions.mediaItemText, onMedia as () -> Unit, leadingIcon = { composableLambdaInstance(-1555120134, true, MenuLeadingIcon(colors, 3)).invoke(currentComposer, 0) })
            }).invoke(composer, 3078)

            // The capture handler uses the same keys as the media handler plus the enabled flag,
            // so toggling enabled rebuilds only this handler.
            val captureChanged = composer.changed(enabled) or
                composer.changedInstance(context) or
                composer.changed(mediaTarget) or
                composer.changed(mediaMode) or
                composer.changedInstance(mediaLauncher) or
                composer.changedInstance(captureLauncher) or
                composer.changedInstance(permissionLauncher)
            // This rememberedValue reads the slot after the media handler's, which is why the
            // items must keep their order.
            var onCapture = composer.rememberedValue()
            if (captureChanged || onCapture === empty) {
                onCapture = MediaCaptureAction(
                    enabled,
                    menuExpanded,
                    context,
                    permissionLauncher,
                    mediaLauncher,
                    captureLauncher,
                    mediaTarget,
                    mediaMode,
                    mediaStatus,
                )
                composer.updateRememberedValue(onCapture)
            }
            composableLambdaInstance(-1555120199, true, @Composable {
                DropdownMenuItem(CallActions.captureItemText, onCapture as () -> Unit, leadingIcon = { composableLambdaInstance(-1071811471, true, MenuLeadingIcon(colors, 4)).invoke(currentComposer, 0) })
            }).invoke(composer, 3078)
            // This divider closes the media group before the picker items.
            composableLambdaInstance(-1555120220, true, @Composable { HorizontalDivider(color = colors.divider) }).invoke(composer, 0)

            // Each picker handler is keyed only on its own launcher.
            val pickerChanged = composer.changedInstance(pickerLauncher)
            var onPicker = composer.rememberedValue()
            if (pickerChanged || onPicker === empty) {
                // The three picker items share LaunchPickerAction and differ only by launcher and
                // by the index 0, 1 or 2 passed with it.
                onPicker = LaunchPickerAction(pickerLauncher, menuExpanded, 0)
                composer.updateRememberedValue(onPicker)
            }
            composableLambdaInstance(-1555120198, true, @Composable {
                DropdownMenuItem(CallActions.pickerItemText, onPicker as () -> Unit, leadingIcon = { composableLambdaInstance(-1470524238, true, MenuLeadingIcon(colors, 5)).invoke(currentComposer, 0) })
            }).invoke(composer, 3078)

            val altPickerChanged = composer.changedInstance(altPickerLauncher)
            var onAltPicker = composer.rememberedValue()
            if (altPickerChanged || onAltPicker === empty) {
                onAltPicker = LaunchPickerAction(altPickerLauncher, menuExpanded, 1)
                composer.updateRememberedValue(onAltPicker)
            }
            composableLambdaInstance(-1555120197, true, @Composable {
                DropdownMenuItem(CallActions.altPickerItemText, onAltPicker as () -> Unit, leadingIcon = { composableLambdaInstance(-1869237005, true, MenuLeadingIcon(colors, 6)).invoke(currentComposer, 0) })
            }).invoke(composer, 3078)

            val extraPickerChanged = composer.changedInstance(extraPickerLauncher)
            var onExtraPicker = composer.rememberedValue()
            if (extraPickerChanged || onExtraPicker === empty) {
                onExtraPicker = LaunchPickerAction(extraPickerLauncher, menuExpanded, 2)
                composer.updateRememberedValue(onExtraPicker)
            }
            composableLambdaInstance(-1555120196, true, @Composable {
                DropdownMenuItem(CallActions.extraPickerItemText, onExtraPicker as () -> Unit, leadingIcon = { composableLambdaInstance(2027017524, true, MenuLeadingIcon(colors, 8)).invoke(currentComposer, 0) })
            }).invoke(composer, 3078)

            // The location item follows the pickers with no divider between them, and its handler
            // is keyed on the context, the location checker, the coroutine scope and the location
            // launcher.
            val locationChanged = composer.changedInstance(context) or
                composer.changedInstance(locationChecker) or
                composer.changedInstance(coroutineScope) or
                composer.changedInstance(locationLauncher)
            var onLocation = composer.rememberedValue()
            if (locationChanged || onLocation === empty) {
                onLocation = LocationShareAction(
                    locationLauncher,
                    menuExpanded,
                    context,
                    locationChecker,
                    coroutineScope,
                    locationPending,
                    locationStatus,
                )
                composer.updateRememberedValue(onLocation)
            }
            composableLambdaInstance(-1555120195, true, @Composable {
                DropdownMenuItem(CallActions.locationItemText, onLocation as () -> Unit, leadingIcon = { composableLambdaInstance(1628304757, true, MenuLeadingIcon(colors, 1)).invoke(currentComposer, 0) })
            }).invoke(composer, 3078)
            // The last divider sets the share item apart at the end of the menu.
            composableLambdaInstance(-1555120220, true, @Composable { HorizontalDivider(color = colors.divider) }).invoke(composer, 0)

            // The share handler depends only on the context; the menu and share states are
            // captured when it is built.
            val shareChanged = composer.changedInstance(context)
            var onShare = composer.rememberedValue()
            if (shareChanged || onShare === empty) {
                onShare = ShareAction(menuExpanded, sharePending, context, shareStatus)
                composer.updateRememberedValue(onShare)
            }
            composableLambdaInstance(-1555120194, true, @Composable {
                DropdownMenuItem(CallActions.shareItemText, onShare as () -> Unit, leadingIcon = { composableLambdaInstance(1229591990, true, MenuLeadingIcon(colors, 2)).invoke(currentComposer, 0) })
            }).invoke(composer, 3078)
        } else {
            composer.skipToGroupEnd()
        }
    }
}
