/*
 * Shows a full-screen photo editor dialog that loads an image from a content Uri, lets the user
 * crop, draw pen or pixelated blur strokes and place text labels, and hands a rendered Bitmap to
 * onDone. Strokes and labels live as EditStroke and EditLabel entries in snapshot-state lists and
 * are drawn over the bitmap in image coordinates by drawEdits. They are flattened into pixels by
 * renderEdits when a crop is committed through applyEditToBitmap and when Done renders the result.
 * Undo uses an ArrayDeque of DrawingSnapshot entries capped by pushUndoAction, while
 * undoColorCount mirrors the deque size so the Undo button recomposes.
 */
@file:JvmName("EditorComposables")

package app.zenveren.ui3

import android.graphics.Bitmap
import app.zenveren.ui.MultiActionTask
import android.graphics.BitmapFactory
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Shader
import android.graphics.Typeface
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.math.max
import kotlin.math.min
import app.zenveren.ui3.IconCatalog.fromPath as pathIcon

/**
 * Tuning values shared by the undo cap and the text drawing below; the three luminance weights sum
 * to 1, so the computed luminance stays in 0..1 for the 0.5 threshold.
 */
private object EditorConstants {
    const val MAX_UNDO_COLOR_STEPS = 4
    const val SHADOW_LUM_WEIGHT_R = 0.3f
    const val SHADOW_LUM_WEIGHT_G = 0.59f
    const val SHADOW_LUM_WEIGHT_B = 0.11f
    const val SHADOW_LUM_THRESHOLD = 0.5f
    const val SHADOW_RADIUS_RATIO = 0.14f
    const val TEXT_LINE_SPACING_FACTOR = 1.2f
}

/**
 * Row of circular swatches for each entry of PaletteColors; a swatch is shown as selected by
 * equality with selectedColor, so a color outside the palette highlights none of them.
 */
@Composable
@JvmName("ColorPalette")
fun ColorPalette(selectedColor: Color, onPick: (Color) -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        for (color in PaletteColors) {
            // The selected swatch grows from 26dp to 30dp and gets a 3dp accent border, the others
            // a thin translucent white ring.
            Box(
                Modifier
                    .size(if (color == selectedColor) 30.dp else 26.dp)
                    .clip(CircleShape)
                    .background(color)
                    .border(
                        if (color == selectedColor) 3.dp else 1.dp,
                        if (color == selectedColor) AccentColor else Color.White.copy(alpha = 0.6f),
                        CircleShape,
                    )
                    .clickable(role = Role.RadioButton) { onPick(color) }
            )
        }
    }
}

/**
 * Commits a pending crop rectangle (in image pixels) into the bitmap, then always clears cropRect,
 * whether or not a crop was applied.
 */
fun commitCropIfChanged(
    cropRect: MutableState<Rect?>, bitmapState: MutableState<Bitmap?>, full: Bitmap?,
    paths: SnapshotStateList<EditStroke>, texts: SnapshotStateList<EditLabel>,
    undoHistory: ArrayDeque<MarkerInterface>, undoColorCount: MutableIntState,
) {
    // No pending crop or no bitmap means nothing to commit, and cropRect is left as it is.
    val r = cropRect.value ?: return
    val bm = bitmapState.value ?: return
    // A rectangle equal to the full image is a no-op, and widths or heights that truncate to 0 are
    // skipped; for example a 0.6 px wide drag gives r.width.toInt() == 0, so no crop happens.
    if (r != Rect(0f, 0f, bm.width.toFloat(), bm.height.toFloat()) && r.width.toInt() > 0 && r.height.toInt() > 0) {
        // Routing the crop through applyEditToBitmap first burns current strokes and labels into
        // the pixels, so they are cropped with the image, and records an undo snapshot.
        applyEditToBitmap(full, paths, texts, bitmapState, undoHistory, undoColorCount) { b ->
            Bitmap.createBitmap(b, r.left.toInt(), r.top.toInt(), r.width.toInt(), r.height.toInt())
        }
    }
    cropRect.value = null
}

/**
 * Appends an action to the undo deque, then trims from the front until no more than
 * MAX_UNDO_COLOR_STEPS DrawingSnapshot entries remain.
 */
fun pushUndoAction(
    undoHistory: ArrayDeque<MarkerInterface>,
    undoColorCount: MutableIntState,
    action: MarkerInterface,
) {
    undoHistory.addLast(action)
    // Keep at most MAX_UNDO_COLOR_STEPS bitmap snapshots; drop everything up to the oldest one.
    while (undoHistory.count { it is DrawingSnapshot } > EditorConstants.MAX_UNDO_COLOR_STEPS) {
        // Removing indexOfFirst + 1 entries drops any non-snapshot markers in front of the oldest
        // snapshot together with it; for a deque [M, M, S, S, S, S, S] this removes 3 entries and
        // leaves four snapshots.
        val colorCount = undoHistory.indexOfFirst { it is DrawingSnapshot } + 1
        repeat(colorCount) { undoHistory.removeFirst() }
    }
    // The mirrored count is the whole deque size, not just snapshots; the Undo button is enabled
    // while it is above zero.
    undoColorCount.intValue = undoHistory.size
}

/**
 * Flattens the pending edits into the current bitmap, records the pre-edit state for undo, applies
 * transform to the flattened result and empties the stroke and label lists.
 */
fun applyEditToBitmap(
    fullBitmap: Bitmap?, paths: SnapshotStateList<EditStroke>, texts: SnapshotStateList<EditLabel>,
    bitmapState: MutableState<Bitmap?>, undoHistory: ArrayDeque<MarkerInterface>,
    undoColorCount: MutableIntState, transform: (Bitmap) -> Bitmap,
) {
    val base = bitmapState.value ?: return
    // fullBitmap is passed to renderEdits as the pixelated source that blur strokes paint with.
    val rendered = renderEdits(base, fullBitmap, paths, texts)
    // The snapshot keeps the unflattened base plus copies of the lists, so undo brings back the
    // strokes and labels as editable items rather than burned-in pixels.
    val snapshot = DrawingSnapshot(base, paths.toList(), texts.toList())
    pushUndoAction(undoHistory, undoColorCount, snapshot)
    bitmapState.value = transform(rendered)
    // The lists are cleared only after transform has run, because their content now lives in the
    // new bitmap and drawing them again would double them.
    paths.clear()
    texts.clear()
}

@Composable
fun EditImageDialog(
    uri: Uri, editPageLabel: String?,
    onDone: (Bitmap) -> Unit, onCancel: () -> Unit,
    startInCrop: Boolean = false,
) {
    // All editor state is remembered per dialog composition; bitmapState and cropRect stay as
    // MutableState objects because the helper functions above write to them directly.
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val bitmapState = remember { mutableStateOf<Bitmap?>(null) }
    var loadFailed by remember { mutableStateOf(false) }
    var isSaving by remember { mutableStateOf(false) }
    val paths = remember { mutableStateListOf<EditStroke>() }
    val texts = remember { mutableStateListOf<EditLabel>() }
    val undoHistory = remember { ArrayDeque<MarkerInterface>() }
    val undoColorCount = remember { mutableIntStateOf(0) }
    // Opening with startInCrop begins in crop mode; the crop rectangle itself is set once the
    // image has loaded.
    var mode by remember { mutableStateOf(if (startInCrop) EditorMode.CROP else EditorMode.NONE) }
    // Index 2 of PaletteColors (0xFFFF7A1A) is the default drawing and text color.
    var selectedColor by remember { mutableStateOf(PaletteColors[2]) }
    val cropRect = remember { mutableStateOf<Rect?>(null) }
    var currentPath by remember { mutableStateOf(emptyList<Offset>()) }
    var editingLabel by remember { mutableStateOf<EditLabel?>(null) }
    // Stroke width multiplier; at level 1 strokes are 12dp wide on screen.
    val brushLevel = remember { mutableIntStateOf(1) }

    // Decodes the image off the main thread and reruns when uri changes.
    LaunchedEffect(uri) {
        try {
            val loaded = withContext(Dispatchers.IO) {
                // openInputStream may return null and decodeStream returns null for undecodable
                // data; both leave loaded null and lead to the failure message.
                context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
            }
            if (loaded == null) {
                loadFailed = true
            } else {
                bitmapState.value = loaded
                if (startInCrop) {
                    // With sizeToRect(..., false) the initial crop covers the whole image, which
                    // commitCropIfChanged treats as no change.
                    cropRect.value = sizeToRect(Size(loaded.width.toFloat(), loaded.height.toFloat()), false)
                }
            }
        } catch (_: Exception) {
            // Any exception while opening or decoding (missing file, permission denied) is shown
            // as a load failure rather than crashing the dialog.
            loadFailed = true
        }
    }

    // Pixelated copy of the image; blur strokes paint with it.
    val blurredBitmap = remember(bitmapState.value) {
        // Recomputed whenever bitmapState changes, so a cropped bitmap gets its own pixelated copy
        // on the next recomposition.
        val source = bitmapState.value
        if (source != null) {
            // The downscale factor is at least 12 and grows so the longer side ends up around 60
            // pixels; a 3000x2000 image gives factor 50 and a 60x40 copy, while a 600x400 image
            // gives factor 12 and a 50x33 copy.
            val factor = max(12, max(source.width, source.height) / 60)
            Bitmap.createScaledBitmap(
                source,
                max(1, source.width / factor),
                max(1, source.height / factor),
                true,
            )
        } else null
    }

    // Records the current bitmap plus copies of the stroke and label lists before a change that
    // does not alter the bitmap itself, such as adding a stroke or editing a label.
    fun pushSnapshot() {
        val current = bitmapState.value ?: return
        pushUndoAction(undoHistory, undoColorCount, DrawingSnapshot(current, paths.toList(), texts.toList()))
    }

    // Back or dismiss while cropping only leaves crop mode and drops the rectangle, unless the
    // dialog was opened directly in crop mode, in which case it cancels the whole edit.
    Dialog(
        onDismissRequest = {
            if (mode == EditorMode.CROP && !startInCrop) {
                mode = EditorMode.NONE
                cropRect.value = null
            } else {
                onCancel()
            }
        },
        properties = DialogProperties(
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false,
            decorFitsSystemWindows = false,
        ),
    ) {
        val density = LocalDensity.current
        Column(Modifier.fillMaxSize().background(Color.Black)) {
            Row(
                Modifier.fillMaxWidth().padding(horizontal = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Cancel calls onCancel directly, discarding all edits without rendering.
                TextButton(onClick = onCancel) { Text("Cancel", color = Color.White) }
                Box(Modifier.weight(1f)) {
                    editPageLabel?.let { ToolLabel(it) }
                }
                // While saving, the spinner replaces Done so it cannot be pressed twice, and the
                // ready flag below disables every tool button.
                if (isSaving) {
                    CircularProgressIndicator(color = AccentColor, modifier = Modifier.size(24.dp))
                } else {
                    // Done first commits any pending crop, which flattens edits into the bitmap
                    // and clears the lists, then reads bitmapState again so the cropped bitmap is
                    // the one rendered.
                    TextButton(
                        enabled = bitmapState.value != null,
                        onClick = {
                            commitCropIfChanged(cropRect, bitmapState, blurredBitmap, paths, texts, undoHistory, undoColorCount)
                            mode = EditorMode.NONE
                            val source = bitmapState.value
                            if (source != null) {
                                // The lists are copied before the coroutine starts, so rendering
                                // on Dispatchers.Default works on fixed data while the snapshot
                                // lists may still change on the main thread.
                                val pendingPaths = paths.toList()
                                val pendingTexts = texts.toList()
                                isSaving = true
                                scope.launch {
                                    val rendered = withContext(Dispatchers.Default) {
                                        renderEdits(source, blurredBitmap, pendingPaths, pendingTexts)
                                    }
                                    isSaving = false
                                    onDone(rendered)
                                }
                            }
                        },
                    ) { Text("Done", color = AccentColor) }
                }
            }
            // Only the image area is fitted; the toolbar rows above and below take their own
            // height first.
            BoxWithConstraints(Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.Center) {
                val source = bitmapState.value
                when {
                    loadFailed -> ToolLabel("Could not load image")
                    source == null -> CircularProgressIndicator(color = AccentColor)
                    else -> {
                        val viewWidth = constraints.maxWidth.toFloat()
                        val viewHeight = constraints.maxHeight.toFloat()
                        // Fit-to-view scale keeps the aspect ratio; a 4000x3000 image in a
                        // 1080x1500 px area gives min(0.27, 0.5) = 0.27, and origin centers the
                        // leftover space.
                        val scale = min(viewWidth / source.width, viewHeight / source.height)
                        val origin = Offset(
                            (viewWidth - source.width * scale) / 2f,
                            (viewHeight - source.height * scale) / 2f,
                        )
                        // Dividing by scale stores widths in image pixels so strokes look the same
                        // on screen at any zoom; at density 2 and scale 0.5, 24 px on screen
                        // becomes 48 image pixels.
                        val strokeWidth = with(density) { 12.dp.toPx() } * brushLevel.intValue / scale
                        // Text size is likewise kept at 32dp on screen, expressed in image pixels.
                        val textSize = with(density) { 32.dp.toPx() } / scale
                        Spacer(
                            Modifier
                                .fillMaxSize()
                                .pointerInput(mode, source, scale) {
                                    // Gesture detection restarts whenever mode, the bitmap or the
                                    // scale changes, because the detector for each mode is a
                                    // different suspend loop.
                                    when (mode) {
                                        EditorMode.NONE -> Unit
                                        EditorMode.TEXT -> detectTapGestures { tap ->
                                            val point = scalePointDelta(scale, origin, tap)
                                            // A tap within a label's text size of its center
                                            // reopens the topmost (last drawn) such label;
                                            // otherwise a new empty label is started at the tap
                                            // point.
                                            editingLabel = texts.lastOrNull { (it.center - point).getDistance() < it.size }
                                                ?: EditLabel(
                                                    text = "",
                                                    color = selectedColor.toArgb(),
                                                    center = point,
                                                    size = textSize,
                                                )
                                        }
                                        EditorMode.CROP -> {
                                            // The drag start is kept across move events so each
                                            // move rebuilds a normalized rectangle from the start
                                            // point to the current point.
                                            var start = Offset.Zero
                                            detectDragGestures(
                                                onDragStart = { start = scalePointDelta(scale, origin, it) },
                                            ) { change, _ ->
                                                val end = scalePointDelta(scale, origin, change.position)
                                                // Min and max ordering allows dragging in any
                                                // direction, and intersecting with the image bounds
                                                // clamps drags that run past the picture.
                                                cropRect.value = Rect(
                                                    min(start.x, end.x), min(start.y, end.y),
                                                    max(start.x, end.x), max(start.y, end.y),
                                                ).intersect(Rect(0f, 0f, source.width.toFloat(), source.height.toFloat()))
                                            }
                                        }
                                        else -> detectDragGestures(
                                            onDragStart = { currentPath = listOf(scalePointDelta(scale, origin, it)) },
                                            onDragEnd = {
                                                val path = currentPath
                                                currentPath = emptyList()
                                                if (path.isNotEmpty()) {
                                                    // The snapshot is taken before the stroke is added,
                                                    // so one undo removes exactly this stroke.
                                                    pushSnapshot()
                                                    paths.add(
                                                        EditStroke(
                                                            points = path,
                                                            color = selectedColor.toArgb(),
                                                            width = strokeWidth,
                                                            blur = mode == EditorMode.BLUR,
                                                        )
                                                    )
                                                }
                                            },
                                            onDragCancel = { currentPath = emptyList() },
                                        ) { change, _ ->
                                            currentPath = currentPath + scalePointDelta(scale, origin, change.position)
                                        }
                                    }
                                }
                                .drawBehind {
                                    // The native canvas is translated and scaled so the bitmap and
                                    // all edits are drawn in image coordinates, matching the
                                    // points stored by scalePointDelta.
                                    drawIntoCanvas { canvas ->
                                        val native = canvas.nativeCanvas
                                        native.save()
                                        native.translate(origin.x, origin.y)
                                        native.scale(scale, scale)
                                        native.drawBitmap(source, 0f, 0f, null)
                                        // While a drag is in progress the unfinished stroke is
                                        // appended for display only, so it shows live without
                                        // being part of paths.
                                        val shownPaths = if (currentPath.isEmpty()) paths.toList() else paths + EditStroke(
                                            points = currentPath,
                                            color = selectedColor.toArgb(),
                                            width = strokeWidth,
                                            blur = mode == EditorMode.BLUR,
                                        )
                                        drawEdits(native, source, blurredBitmap, shownPaths, texts.toList())
                                        native.restore()
                                    }
                                    // The crop outline is drawn after restore, in view
                                    // coordinates, so the rectangle is scaled and offset by hand
                                    // and its 2dp border is not scaled with the image.
                                    val crop = cropRect.value
                                    if (mode == EditorMode.CROP && crop != null) {
                                        drawRect(
                                            Color.White,
                                            topLeft = origin + crop.topLeft * scale,
                                            size = crop.size * scale,
                                            style = Stroke(2.dp.toPx()),
                                        )
                                    }
                                }
                        )
                    }
                }
            }
            // The palette appears only for tools that use a color; blur strokes take their pixels
            // from the pixelated copy instead.
            if (mode == EditorMode.PEN || mode == EditorMode.TEXT) {
                ColorPalette(selectedColor) { selectedColor = it }
            }
            Row(
                Modifier.fillMaxWidth().padding(vertical = 8.dp),
                horizontalArrangement = Arrangement.SpaceEvenly,
            ) {
                val ready = bitmapState.value != null && !isSaving
                // Undo pops the latest entry; a DrawingSnapshot restores the bitmap and replaces
                // both lists with the stored ones, and any other entry type is simply dropped.
                ToolButton(UndoIcon, "Undo", false, ready && undoColorCount.intValue > 0) {
                    val step = undoHistory.removeLastOrNull()
                    if (step is DrawingSnapshot) {
                        bitmapState.value = step.bitmap
                        paths.clear()
                        paths.addAll(step.strokes)
                        texts.clear()
                        texts.addAll(step.labels)
                        val restored = bitmapState.value
                        // A pending crop rectangle may no longer fit a restored bitmap of a
                        // different size.
                        if (cropRect.value != null && restored != null) {
                            // A pending crop rect is reset to the whole of the restored image.
                            cropRect.value = sizeToRect(Size(restored.width.toFloat(), restored.height.toFloat()), false)
                        }
                    }
                    undoColorCount.intValue = undoHistory.size
                }
                // Pressing Crop again commits the rectangle and leaves crop mode; entering crop
                // mode starts from a rectangle covering the whole image.
                ToolButton(CropIcon, "Crop", mode == EditorMode.CROP, ready) {
                    if (mode == EditorMode.CROP) {
                        commitCropIfChanged(cropRect, bitmapState, blurredBitmap, paths, texts, undoHistory, undoColorCount)
                        mode = EditorMode.NONE
                    } else {
                        val bm = bitmapState.value
                        if (bm != null) {
                            cropRect.value = sizeToRect(Size(bm.width.toFloat(), bm.height.toFloat()), false)
                        }
                        mode = EditorMode.CROP
                    }
                }
                // The button is disabled in crop mode, so the crop flag passed below is false
                // whenever the click runs; ready guarantees a loaded bitmap, which also makes
                // blurredBitmap non-null.
                ToolButton(RotateIcon, "Rotate", false, ready && mode != EditorMode.CROP) {
                    @Suppress("UNCHECKED_CAST")
                    MultiActionTask(blurredBitmap!!, paths, texts, bitmapState as MutableState<Any?>, undoHistory, undoColorCount, mode == EditorMode.CROP, cropRect as MutableState<Any?>).invoke()
                }
                ToolButton(PenIcon, "Draw", mode == EditorMode.PEN, ready) {
                    mode = if (mode == EditorMode.PEN) EditorMode.NONE else EditorMode.PEN
                }
                ToolButton(TextIcon, "Text", mode == EditorMode.TEXT, ready) {
                    mode = if (mode == EditorMode.TEXT) EditorMode.NONE else EditorMode.TEXT
                }
                // Blur also needs the pixelated copy to exist before it can be chosen.
                ToolButton(BlurIcon, "Blur", mode == EditorMode.BLUR, ready && blurredBitmap != null) {
                    mode = if (mode == EditorMode.BLUR) EditorMode.NONE else EditorMode.BLUR
                }
            }
        }
        // The label editor is shown whenever editingLabel is set, both for a new label and for one
        // picked by a tap.
        editingLabel?.let { label ->
            TextOverlay(
                label = label,
                color = Color(label.color),
                onDismiss = { editingLabel = null },
                onDelete = {
                    texts.remove(label)
                    editingLabel = null
                },
                onConfirm = { newText, newColor ->
                    pushSnapshot()
                    texts.remove(label)
                    if (newText.isNotBlank()) {
                        // Blank text after confirming removes the label, because the old copy was
                        // already removed above; the label keeps its center and size.
                        texts.add(label.copy(text = newText, color = newColor.toArgb()))
                    }
                    editingLabel = null
                },
            )
        }
    }
}

/**
 * Modal editor for one label's text and color; changes stay in local state until OK passes them to
 * onConfirm.
 */
@Composable
fun TextOverlay(
    label: EditLabel, color: Color,
    onDismiss: () -> Unit, onDelete: () -> Unit,
    onConfirm: (String, Color) -> Unit,
) {
    // The fields are seeded once from the label when the overlay enters composition and are not
    // reset by later changes to label or color.
    val textState = remember { mutableStateOf(label.text) }
    val colorState = remember { mutableStateOf(color) }
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = { onConfirm(textState.value, colorState.value) }) { Text("OK") }
        },
        dismissButton = {
            Row {
                TextButton(onClick = onDelete) { Text("Delete") }
                TextButton(onClick = onDismiss) { Text("Cancel") }
            }
        },
        title = { Text(if (label.text.isEmpty()) "Add text" else "Edit text") },
        text = {
            Column {
                OutlinedTextField(
                    value = textState.value,
                    onValueChange = { textState.value = it },
                    modifier = Modifier.fillMaxWidth(),
                )
                ColorPalette(colorState.value) { colorState.value = it }
            }
        },
    )
}

/** Converts a point in view space into image space, given the image origin on screen and its display scale. */
fun scalePointDelta(scale: Float, from: Offset, to: Offset) =
    Offset((to.x - from.x) / scale, (to.y - from.y) / scale)

/**
 * Returns a rectangle of the full size when centerX is false; otherwise it returns the largest
 * square centered on both axes, for example 400x300 gives Rect(50, 0, 350, 300).
 */
fun sizeToRect(size: Size, centerX: Boolean): Rect {
    if (!centerX) return Rect(Offset.Zero, size)
    val w = min(size.width, size.height)
    val x = (size.width - w) / 2f
    val y = (size.height - w) / 2f
    return Rect(x, y, x + w, y + w)
}

/**
 * Returns base itself when there is nothing to draw; otherwise it draws onto a mutable ARGB_8888
 * copy, leaving base untouched for undo snapshots.
 */
fun renderEdits(
    base: Bitmap, sourceBitmap: Bitmap?,
    paths: List<EditStroke>, texts: List<EditLabel>,
): Bitmap = if (paths.isEmpty() && texts.isEmpty()) base else {
    val result = base.copy(Bitmap.Config.ARGB_8888, true)
    drawEdits(Canvas(result), base, sourceBitmap, paths, texts)
    result
}

/**
 * Draws all strokes and then all labels, so text always sits above strokes; coordinates are in
 * image pixels of fullDisplay.
 */
fun drawEdits(
    canvas: Canvas, fullDisplay: Bitmap, sourceBitmap: Bitmap?,
    paths: List<EditStroke>, texts: List<EditLabel>,
) {
    for (path in paths) {
        val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
            strokeJoin = Paint.Join.ROUND
            strokeWidth = path.width
            color = path.color
            // For blur strokes the paint's shader shows the pixelated copy instead of its color;
            // without sourceBitmap the stroke falls back to a plain colored line.
            if (path.blur) sourceBitmap?.let { bmp ->
                shader = BitmapShader(bmp, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP).apply {
                    setLocalMatrix(Matrix().apply {
                        // The local matrix stretches the small copy back to full size; a 3000 px
                        // wide image with a 60 px copy gives an x scale of 50.
                        setScale(fullDisplay.width.toFloat() / bmp.width, fullDisplay.height.toFloat() / bmp.height)
                    })
                }
                // Filtering is turned off so each enlarged pixel stays a hard-edged block instead
                // of being smoothed.
                isFilterBitmap = false
            }
        }
        val pts = path.points
        canvas.drawPath(Path().apply {
            if (pts.isNotEmpty()) {
                moveTo(pts[0].x, pts[0].y)
                // A single tap point gets a 0.1 px line so the round cap draws a visible dot; a
                // lone moveTo would draw nothing.
                if (pts.size == 1) lineTo(pts[0].x + 0.1f, pts[0].y) else {
                    for (i in 1 until pts.size) {
                        val prev = pts[i - 1]
                        val curr = pts[i]
                        // Each segment curves through the previous point and ends at the midpoint
                        // to the current one, which smooths the jagged line of touch samples.
                        quadTo(prev.x, prev.y, (curr.x + prev.x) / 2f, (curr.y + prev.y) / 2f)
                    }
                    val last = pts.last()
                    // The final lineTo reaches the last sample, which the midpoint scheme would
                    // otherwise stop short of.
                    lineTo(last.x, last.y)
                }
            }
        }, strokePaint)
    }
    for (label in texts) {
        val textPaint = createTextPaint(label)
        val pos = label.center
        val lines = label.text.lines()
        val lineSpacing = label.size * EditorConstants.TEXT_LINE_SPACING_FACTOR
        // Lines are stacked around the label center: the first baseline moves up by half the total
        // spacing, and ascent plus descent (ascent is negative) centers each line on its baseline;
        // three lines at size 40 with 48 px spacing start 48 px above the center.
        var y = pos.y - (lines.size - 1) * lineSpacing / 2f - (textPaint.ascent() + textPaint.descent()) / 2f
        for (line in lines) {
            canvas.drawText(line, pos.x, y, textPaint)
            y += lineSpacing
        }
    }
}

/**
 * Builds a bold, centered, anti-aliased paint for a label, with a shadow that contrasts with the
 * text color.
 */
fun createTextPaint(label: EditLabel): Paint =
    Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = label.color
        textSize = label.size
        textAlign = Paint.Align.CENTER
        typeface = Typeface.DEFAULT_BOLD
        val c = Color(label.color)
        // Color components are in 0..1; for 0xFFFF7A1A the sum is about 0.3 + 0.28 + 0.01 = 0.59,
        // which selects the dark shadow.
        val lum = EditorConstants.SHADOW_LUM_WEIGHT_R * c.red +
            EditorConstants.SHADOW_LUM_WEIGHT_G * c.green +
            EditorConstants.SHADOW_LUM_WEIGHT_B * c.blue
        // Light text gets a dark shadow, dark text a light one.
        val shadowColor = if (lum > EditorConstants.SHADOW_LUM_THRESHOLD) 0xCC000000.toInt() else 0xCCFFFFFF.toInt()
        // Shadow blur grows with text size, for example 64 px text gets an 8.96 px radius, with no
        // offset so it forms a halo.
        setShadowLayer(label.size * EditorConstants.SHADOW_RADIUS_RATIO, 0f, 0f, shadowColor)
    }

/**
 * Small centered, semi-transparent caption used for the page label and for the load failure
 * message.
 */
@Composable
fun ToolLabel(text: String) =
    Text(
        text,
        modifier = Modifier.fillMaxWidth().padding(vertical = 10.dp),
        color = Color.White.copy(alpha = 0.75f),
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.bodySmall,
    )

/**
 * Icon-over-label toolbar button; its tint reflects state with disabled taking priority, then
 * highlighted in the accent color, otherwise white.
 */
@Composable
fun ToolButton(
    icon: ImageVector, label: String,
    highlighted: Boolean, enabled: Boolean, onClick: () -> Unit,
) {
    val tint = when {
        !enabled -> Color.White.copy(alpha = 0.35f)
        highlighted -> AccentColor
        else -> Color.White
    }
    Column(
        modifier = Modifier
            .clip(RoundedCornerShape(12.dp))
            .background(if (highlighted) AccentColor.copy(alpha = 0.16f) else Color.Transparent)
            .clickable(enabled = enabled, role = Role.Button, onClick = onClick)
            .padding(horizontal = 10.dp, vertical = 6.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The icon has no content description because the text label below it names the button.
        Icon(icon, null, modifier = Modifier.size(24.dp), tint = tint)
        Text(label, color = tint, fontSize = 11.sp)
    }
}

/**
 * The order matters, because EditImageDialog picks index 2 as the default color.
 */
val PaletteColors = listOf(
    Color.White, Color.Black, Color(0xFFFF7A1A), Color(0xFFE53935),
    Color(0xFFFFC20E), Color(0xFF43A047), Color(0xFF1E88E5),
)

/**
 * Each icon is built from a name and SVG-style path data through IconCatalog.fromPath, imported
 * here under the alias pathIcon.
 */
@JvmField
val CropIcon = pathIcon("crop", "M17,15h2V7c0,-1.1 -0.9,-2 -2,-2H9v2h8v8zM7,17V1H5v4H1v2h4v10c0,1.1 0.9,2 2,2h10v4h2v-4h4v-2H7z")
val RotateIcon = pathIcon("rotate", "M15.55,5.55L11,1v3.07C7.06,4.56 4,7.92 4,12s3.05,7.44 7,7.93v-2.02c-2.84,-0.48 -5,-2.94 -5,-5.91s2.16,-5.43 5,-5.91V10l4.55,-4.45zM19.93,11c-0.17,-1.39 -0.72,-2.73 -1.62,-3.89l-1.42,1.42c0.54,0.75 0.88,1.6 1.02,2.47h2.02zM13,17.9v2.02c1.39,-0.17 2.74,-0.71 3.9,-1.61l-1.44,-1.44c-0.75,0.54 -1.59,0.89 -2.46,1.03zM16.89,15.48l1.42,1.41c0.9,-1.16 1.45,-2.5 1.62,-3.89h-2.02c-0.14,0.87 -0.48,1.72 -1.02,2.48z")
val PenIcon = pathIcon("pen", "M3,17.25V21h3.75L17.81,9.94l-3.75,-3.75L3,17.25zM20.71,7.04c0.39,-0.39 0.39,-1.02 0,-1.41l-2.34,-2.34c-0.39,-0.39 -1.02,-0.39 -1.41,0l-1.83,1.83 3.75,3.75 1.83,-1.83z")
val TextIcon = pathIcon("text", "M2.5,4v3h5v12h3V7h5V4H2.5zM21.5,9h-9v3h3v7h3v-7h3V9z")
val BlurIcon = pathIcon("blur", "M4,4h4v4H4zM10,4h4v4h-4zM16,4h4v4h-4zM4,10h4v4H4zM10,10h4v4h-4zM16,10h4v4h-4zM4,16h4v4H4zM10,16h4v4h-4zM16,16h4v4h-4z")
val UndoIcon = pathIcon("undo", "M12.5,8c-2.65,0 -5.05,0.99 -6.9,2.6L2,7v9h9l-3.62,-3.62c1.39,-1.16 3.16,-1.88 5.12,-1.88 3.54,0 6.55,2.31 7.6,5.5l2.37,-0.78C21.08,11.03 17.15,8 12.5,8z")

/** [sizeToRect] for a size packed as two float bits in one long (width high, height low), as Java callers pass it. */
fun sizeToRect(packedSize: Long, centerX: Boolean): Rect =
    sizeToRect(Size(Float.fromBits((packedSize ushr 32).toInt()), Float.fromBits(packedSize.toInt())), centerX)

/** Petunjuk alat yang sedang dipakai, di atas foto yang disunting. */
@Composable
fun EditorHint(text: String) {
    // Shows a short translucent white hint text at 13sp.
    Text(text, color = Color.White.copy(alpha = 0.8f), fontSize = 13.sp)
}
