/*
 * Holds thin composables and an icon shared by several screens. Most entries forward to another
 * composable, converting a Dp size to its raw float value on the way. The search field is
 * stateless: the caller owns the query and receives each change through onQueryChange. GroupIcon
 * is a vector built once from a path string for groups without a photo.
 */
package app.zenveren.ui3

import android.graphics.BitmapFactory
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** Bilah atas dengan tombol kembali, judul dan keterangan bila ada ([TopBar]). */
@Composable
fun AppTopBar(title: String, subtitle: String? = null, onBack: () -> Unit) = TopBar(title, subtitle, onBack)

/** Foto bulat selebar [size] dari [photo] ([BytesImage]). */
@Composable
fun AvatarImage(photo: ByteArray, size: Dp) = BytesImage(photo, size.value, Modifier)

/** Lingkaran huruf awal [name] selebar [size], warnanya per [accountId] ([ChatAvatar]). */
@Composable
fun Avatar(name: String, accountId: String, size: Dp) = ChatAvatar(size.value, name, accountId)

/** Avatar kontak ([ChatAvatar]). */
@Composable
fun ContactAvatar(name: String, accountId: String, size: Dp) = ChatAvatar(size.value, name, accountId)

/** Kolom pencarian satu baris dengan ikon kaca pembesar. */
@Composable
fun SearchField(query: String, onQueryChange: (String) -> Unit, placeholder: String) {
    // The field is fully controlled: it shows query and forwards every edit to onQueryChange
    // without storing anything, so the caller must feed the new value back or typing has no
    // visible effect. It is a single line, full width, with a search icon that has no content
    // description and a placeholder shown while query is empty.
    OutlinedTextField(
        value = query,
        onValueChange = onQueryChange,
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp),
        placeholder = { Text(placeholder) },
        leadingIcon = { Icon(Icons.Filled.Search, contentDescription = null) },
        singleLine = true,
    )
}

/** Ikon grup (dua orang), pengganti foto grup. */
val GroupIcon: ImageVector = vectorIcon(
    "group",
    "M16,11c1.66,0 2.99,-1.34 2.99,-3S17.66,5 16,5c-1.66,0 -3,1.34 -3,3s1.34,3 3,3zM8,11c1.66,0 2.99,-1.34 2.99,-3S9.66,5 8,5C6.34,5 5,6.34 5,8s1.34,3 3,3zM8,13c-2.33,0 -7,1.17 -7,3.5L1,19h14v-2.5c0,-2.33 -4.67,-3.5 -7,-3.5zM16,13c-0.29,0 -0.62,0.02 -0.97,0.05 1.16,0.84 1.97,1.97 1.97,3.45L17,19h6v-2.5c0,-2.33 -4.67,-3.5 -7,-3.5z",
)
