/*
 * Provides the chat screens' shared vector icons and small composables: a header bar, an
 * equal-width tab row, a count badge, a round image button, and border and button-color helpers.
 * Each icon is built once, when the object is first accessed, and reused after that. The
 * composables read their colors from `LocalAppColors.current`, so they follow whatever value the
 * enclosing composition provides. The accent-colored parts instead take a fixed color from
 * `ChatColors2.accent`. None of these composables keeps its own state: tab selection and click
 * handling go back to the caller through callbacks.
 */
package app.zenveren.ui3

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.TextAutoSize
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.addPathNodes
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.zenveren.R

/**
 * Shared icons and small building blocks of the chat screens.
 */
object ChatComponents {
    /**
     * Built directly with a 24 by 24 viewport rather than through `vectorIcon`. The EvenOdd fill
     * leaves unfilled any area that the path's subpaths cover an even number of times. The black
     * fill is the stored color of the vector.
     */
    val chatBubbleIcon: ImageVector = ImageVector.Builder(
        name = "chat_bubble_round",
        defaultWidth = 24.dp,
        defaultHeight = 24.dp,
        viewportWidth = 24f,
        viewportHeight = 24f
    ).addPath(
        pathData = addPathNodes("M12,2.8C6.5,2.8 2,6.7 2,11.6c0,2.4 1.1,4.6 2.9,6.2L4,21.6l4.6,-2.2c1.1,0.3 2.2,0.5 3.4,0.5 5.5,0 10,-3.9 10,-8.3S17.5,2.8 12,2.8zM12,4.8c4.4,0 8,3 8,6.8s-3.6,6.8 -8,6.8c-1.1,0 -2.2,-0.2 -3.2,-0.5l-0.4,-0.1 -1.9,0.9 0.4,-1.7 -0.4,-0.4C4.9,14.4 4,13 4,11.6 4,7.8 7.6,4.8 12,4.8z"),
        pathFillType = PathFillType.EvenOdd,
        fill = SolidColor(Color.Black)
    ).build()
    
    /**
     * Call Outline.
     */
    val callOutlineIcon = vectorIcon(
        "call_outline",
        "M6.54,5c0.06,0.89 0.21,1.76 0.45,2.59l-1.2,1.2c-0.41,-1.2 -0.67,-2.47 -0.76,-3.79h1.51m9.86,12.02c0.85,0.24 1.72,0.39 2.6,0.45v1.49c-1.32,-0.09 -2.59,-0.35 -3.8,-0.75l1.2,-1.19M7.5,3H4c-0.55,0 -1,0.45 -1,1 0,9.39 7.61,17 17,17 0.55,0 1,-0.45 1,-1v-3.49c0,-0.55 -0.45,-1 -1,-1 -1.24,0 -2.45,-0.2 -3.57,-0.57 -0.1,-0.04 -0.21,-0.05 -0.31,-0.05 -0.26,0 -0.51,0.1 -0.71,0.29l-2.2,2.2c-2.83,-1.45 -5.15,-3.76 -6.59,-6.59l2.2,-2.2c0.28,-0.28 0.36,-0.67 0.25,-1.02C8.7,6.45 8.5,5.25 8.5,4c0,-0.55 -0.45,-1 -1,-1z"
    )
    
    /**
     * Person Outline.
     */
    val personOutlineIcon = vectorIcon(
        "person_outline",
        "M12,5.9c1.16,0 2.1,0.94 2.1,2.1s-0.94,2.1 -2.1,2.1S9.9,9.16 9.9,8s0.94,-2.1 2.1,-2.1m0,9c2.97,0 6.1,1.46 6.1,2.1v1.1H5.9V17c0,-0.64 3.13,-2.1 6.1,-2.1M12,4C9.79,4 8,5.79 8,8s1.79,4 4,4 4,-1.79 4,-4 -1.79,-4 -4,-4zm0,9c-2.67,0 -8,1.34 -8,4v3h16v-3c0,-2.66 -5.33,-4 -8,-4z"
    )
    
    /**
     * Settings Outline.
     */
    val settingsOutlineIcon = vectorIcon(
        "settings_outline",
        "M19.43,12.98c0.04,-0.32 0.07,-0.64 0.07,-0.98 0,-0.34 -0.03,-0.66 -0.07,-0.98l2.11,-1.65c0.19,-0.15 0.24,-0.42 0.12,-0.64l-2,-3.46c-0.09,-0.16 -0.26,-0.25 -0.44,-0.25 -0.06,0 -0.12,0.01 -0.17,0.03l-2.49,1c-0.52,-0.4 -1.08,-0.73 -1.69,-0.98l-0.38,-2.65C14.46,2.18 14.25,2 14,2h-4c-0.25,0 -0.46,0.18 -0.49,0.42l-0.38,2.65c-0.61,0.25 -1.17,0.59 -1.69,0.98l-2.49,-1c-0.06,-0.02 -0.12,-0.03 -0.18,-0.03 -0.17,0 -0.34,0.09 -0.43,0.25l-2,3.46c-0.13,0.22 -0.07,0.49 0.12,0.64l2.11,1.65c-0.04,0.32 -0.07,0.65 -0.07,0.98 0,0.33 0.03,0.66 0.07,0.98l-2.11,1.65c-0.19,0.15 -0.24,0.42 -0.12,0.64l2,3.46c0.09,0.16 0.26,0.25 0.44,0.25 0.06,0 0.12,-0.01 0.17,-0.03l2.49,-1c0.52,0.4 1.08,0.73 1.69,0.98l0.38,2.65c0.03,0.24 0.24,0.42 0.49,0.42h4c0.25,0 0.46,-0.18 0.49,-0.42l0.38,-2.65c0.61,-0.25 1.17,-0.59 1.69,-0.98l2.49,1c0.06,0.02 0.12,0.03 0.18,0.03 0.17,0 0.34,-0.09 0.43,-0.25l2,-3.46c0.12,-0.22 0.07,-0.49 -0.12,-0.64l-2.11,-1.65zM17.45,11.27c0.04,0.31 0.05,0.52 0.05,0.73 0,0.21 -0.02,0.43 -0.05,0.73l-0.14,1.13 0.89,0.7 1.08,0.84 -0.7,1.21 -1.27,-0.51 -1.04,-0.42 -0.9,0.68c-0.43,0.32 -0.84,0.56 -1.25,0.73l-1.06,0.43 -0.16,1.13 -0.2,1.35h-1.4l-0.19,-1.35 -0.16,-1.13 -1.06,-0.43c-0.43,-0.18 -0.83,-0.41 -1.23,-0.71l-0.91,-0.7 -1.06,0.43 -1.27,0.51 -0.7,-1.21 1.08,-0.84 0.89,-0.7 -0.14,-1.13c-0.03,-0.31 -0.05,-0.54 -0.05,-0.74s0.02,-0.43 0.05,-0.73l0.14,-1.13 -0.89,-0.7 -1.08,-0.84 0.7,-1.21 1.27,0.51 1.04,0.42 0.9,-0.68c0.43,-0.32 0.84,-0.56 1.25,-0.73l1.06,-0.43 0.16,-1.13 0.2,-1.35h1.39l0.19,1.35 0.16,1.13 1.06,0.43c0.43,0.18 0.83,0.41 1.23,0.71l0.91,0.7 1.06,-0.43 1.27,-0.51 0.7,1.21 -1.07,0.85 -0.89,0.7 0.14,1.13zM12,8c-2.21,0 -4,1.79 -4,4s1.79,4 4,4 4,-1.79 4,-4 -1.79,-4 -4,-4zm0,6c-1.1,0 -2,-0.9 -2,-2s0.9,-2 2,-2 2,0.9 2,2 -0.9,2 -2,2z"
    )
    
    /**
     * Call Made.
     */
    val callMadeIcon = vectorIcon(
        "call_made",
        "M9,5v2h6.59L4,18.59 5.41,20 17,8.41V15h2V5z"
    )
    
    /**
     * Call Received.
     */
    val callReceivedIcon = vectorIcon(
        "call_received",
        "M20,5.41L18.59,4 7,15.59V9H5v10h10v-2H8.41z"
    )
    
    /**
     * Call Missed.
     */
    val callMissedIcon = vectorIcon(
        "call_missed",
        "M19.59,7L12,14.59 6.41,9H11V7H3v8h2v-4.59l7,7 9,-9z"
    )
    
    /**
     * App header: a top bar with the logo, the title and [actions], followed by [content].
     */
    @Composable
    fun AppHeader(
        title: String,
        actions: @Composable RowScope.() -> Unit,
        content: @Composable () -> Unit
    ) {
        // Read once here and shared by the bar background and the title text.
        val colors = LocalAppColors.current
        // The surface background fills the whole column, so the bar and `content` sit on one
        // continuous background.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(colors.surface)
        ) {
            // `statusBarsPadding` pushes the bar below the status bar inset. `heightIn` sets only
            // a minimum of 64dp, so taller actions make the bar grow instead of being clipped.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .statusBarsPadding()
                    .heightIn(min = 64.dp)
                    .padding(start = 16.dp, end = 12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The logo has a null content description, so accessibility services skip it and
                // read the title instead.
                Image(
                    painter = painterResource(R.drawable.ic_logo),
                    contentDescription = null,
                    modifier = Modifier.size(36.dp).clip(RoundedCornerShape(10.dp)),
                )
                Spacer(modifier = Modifier.width(12.dp))
                // Weighted children are measured after the unweighted logo, spacer and actions, so
                // the title takes only the width that is left over. A long title ends in an
                // ellipsis on a single line and never pushes the actions off screen.
                Text(
                    text = title,
                    color = colors.text,
                    fontSize = 22.sp,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.weight(1f),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                // The actions run in `RowScope`, so they can use `weight` or `align` in the bar.
                actions()
            }
            // Content is laid out under the bar, inside the same column.
            content()
        }
    }

    /**
     * SelectableTabs.
     *
     */
    @Composable
    fun <T> SelectableTabs(
        items: List<T>,
        selected: T,
        label: (T) -> String,
        onSelect: (T) -> Unit
    ) {
        val colors = LocalAppColors.current
        // The horizontal padding is 4dp on each side; the tabs share the rest.
        Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 4.dp)) {
            // Each tab takes an equal weight. For example, four items on a 360dp-wide screen get
            // (360 - 8) / 4 = 88dp each. Because `active` uses `==`, every item equal to
            // `selected` shows as active.
            items.forEach { item ->
                val active = item == selected
                // Clicking calls `onSelect` even on the tab that is already active. The caller
                // owns the selection and has to pass a new `selected` value back in for the
                // highlight to move.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .selectable(selected = active, role = Role.Tab, onClick = { onSelect(item) })
                        .padding(top = 6.dp),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Step-based auto-size shrinks the label from 15sp down to 10sp so it fits on
                    // one line. Inactive labels use 60% alpha and medium weight.
                    BasicText(
                        text = label(item),
                        modifier = Modifier.padding(horizontal = 4.dp),
                        style = MaterialTheme.typography.titleSmall.copy(
                            color = if (active) colors.text else colors.text.copy(alpha = 0.6f),
                            fontWeight = if (active) FontWeight.Bold else FontWeight.Medium
                        ),
                        maxLines = 1,
                        autoSize = TextAutoSize.StepBased(minFontSize = 10.sp, maxFontSize = 15.sp)
                    )
                    // The underline is drawn for every tab but is transparent on inactive ones.
                    // This keeps all tabs the same height, so their labels stay aligned.
                    Spacer(modifier = Modifier.height(10.dp))
                    // Underline marking the selected tab.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(3.dp)
                            .background(
                                if (active) Color(ChatColors2.accent.toULong()) else Color.Transparent,
                                RoundedCornerShape(2.dp)
                            )
                    )
                }
            }
        }
    }

    /**
     * CountBadge.
     *
     * Counts above 99 are shown as "99+".
     */
    @Composable
    fun CountBadge(
        count: Int
    ) {
        // Container colors are taken from the app palette; the border uses the accent color at 45%
        // alpha.
        val colors = LocalAppColors.current
        // `CircleShape` on a box wider than it is tall draws a pill. The 7dp side padding lets a
        // badge showing "99+" stretch while a single digit stays roughly round.
        Box(
            modifier = Modifier
                .heightIn(min = 22.dp)
                .background(colors.container, CircleShape)
                .border(1.dp, Color(ChatColors2.accent.toULong()).copy(alpha = 0.45f), CircleShape)
                .padding(horizontal = 7.dp),
            contentAlignment = Alignment.Center
        ) {
            // For example, 150 shows "99+" and 99 shows "99". Zero and negative counts are shown
            // as they are, such as "0" or "-3".
            Text(
                text = if (count > 99) "99+" else count.toString(),
                color = colors.onContainer,
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.labelSmall
            )
        }
    }

    /**
     * This is not composable, since it reads only `ChatColors2.accent`, so it can also be called
     * outside composition. It gives a 1dp stroke at 55% alpha.
     */
    fun accentBorder(): BorderStroke = BorderStroke(1.dp, Color(ChatColors2.accent.toULong()).copy(alpha = 0.55f))

    /**
     * Reads `LocalAppColors` and returns `ButtonColors` that pair the container color with
     * on-container content when enabled, and the disabled pair otherwise.
     */
    @Composable
    fun textFieldColors(): ButtonColors {
        // Every one of the four color slots comes from this palette.
        val colors = LocalAppColors.current
        // Any slot not passed here keeps the `ButtonDefaults` value.
        return ButtonDefaults.buttonColors(
            containerColor = colors.container,
            contentColor = colors.onContainer,
            disabledContainerColor = colors.disabledContainer,
            disabledContentColor = colors.disabledContent
        )
    }

    /**
     * Round clickable image button; falls back to the person icon while no image
     * is available for [contentDescription].
     */
    @Composable
    fun IconActionButton(
        contentDescription: String?,
        onClick: () -> Unit,
        size: Dp = 36.dp
    ) {
        // True only when a description is given and the remote image lookup has an entry for it.
        val hasImage = if (contentDescription != null) {
            // The description doubles as the key into the remote image lookup.
            LocalRemoteImages.current[contentDescription] != null
        } else {
            // With a null description there is nothing to look up, so the person icon is shown.
            false
        }
        // The modifier order sets the geometry. The 6dp start padding sits outside the ring. The
        // box itself is `size + 6dp`. The 2dp border is drawn at its outer edge, then a 3dp inset
        // leaves a 1dp gap before the clipped image. For example, the default 36dp gives a 42dp
        // ring around a 36dp inner area, which matches the `size` passed to `RemoteImage`. The
        // click target begins inside that 3dp inset.
        Box(
            modifier = Modifier
                .padding(start = 6.dp)
                .size(size + 6.dp)
                .border(2.dp, Color(ChatColors2.accent.toULong()), CircleShape)
                .padding(3.dp)
                .clip(CircleShape)
                .clickable(onClick = onClick)
                .semantics {
                    // Screen readers announce the box as a button, because `clickable` is called
                    // here without a role.
                    role = Role.Button
                },
            contentAlignment = Alignment.Center
        ) {
            // The person icon is passed as the fallback only when no image is known for the
            // description; otherwise the fallback is null.
            RemoteImage(size, "", contentDescription, if (hasImage) null else personOutlineIcon)
        }
    }
}
