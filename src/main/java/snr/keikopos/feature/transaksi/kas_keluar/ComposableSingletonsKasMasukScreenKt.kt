/*
 * Keeps one reusable composable lambda per Material icon for passing into icon parameters. There
 * is no mutable state here, and each lambda only renders its icon when it is called during
 * composition.
 */
package snr.keikopos.feature.transaksi.kas_keluar

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Cancel
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Restore
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object ComposableSingletonsKasMasukScreenKt {

internal val searchIcon: @Composable () -> Unit = {
    Icon(imageVector = Icons.Default.Search, contentDescription = null)
}

internal val cancelIcon: @Composable () -> Unit = {
    Icon(imageVector = Icons.Default.Cancel, contentDescription = null)
}

/**
 * Same glyph as searchIcon but fixed at 18.dp, for compact spots. With no contentDescription,
 * screen readers ignore it.
 */
internal val smallSearchIcon: @Composable () -> Unit = {
    Icon(imageVector = Icons.Default.Search, contentDescription = null,
        modifier = Modifier.size(18.dp))
}

internal val refreshIcon: @Composable () -> Unit = {
    Icon(imageVector = Icons.Default.Refresh, contentDescription = "Refresh")
}

internal val restoreIcon: @Composable () -> Unit = {
    Icon(imageVector = Icons.Default.Restore, contentDescription = "Undelete",
        modifier = Modifier.size(18.dp),
        tint = MaterialTheme.colorScheme.primary)
}

/**
 * The error color is taken from the active MaterialTheme each time this runs. The "Hapus" text is
 * what accessibility services announce for the icon.
 */
internal val deleteIcon: @Composable () -> Unit = {
    Icon(imageVector = Icons.Default.Delete, contentDescription = "Hapus",
        modifier = Modifier.size(18.dp),
        tint = MaterialTheme.colorScheme.error)
}
}
