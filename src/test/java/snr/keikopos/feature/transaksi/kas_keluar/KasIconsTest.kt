/*
 * Checks that all six icons of both cash screens draw at a usable size. It takes them from each
 * screen's ComposableSingletons object, renders every icon in its own tagged box and measures each
 * one.
 */
package snr.keikopos.feature.transaksi.kas_keluar

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.assertWidthIsAtLeast
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.v2.runComposeUiTest
import androidx.compose.ui.unit.dp
import org.junit.jupiter.api.Test

@OptIn(ExperimentalTestApi::class)
class KasIconsTest {
    @Test
    fun everyIconOfBothSetsIsDrawn() = runComposeUiTest {
        val icons = with(ComposableSingletonsKasKeluarScreenKt) {
            listOf(searchIcon, cancelIcon, smallSearchIcon, refreshIcon, restoreIcon, deleteIcon)
        } + with(ComposableSingletonsKasMasukScreenKt) {
            listOf(searchIcon, cancelIcon, smallSearchIcon, refreshIcon, restoreIcon, deleteIcon)
        }
        setContent {
            // Tags icon0 to icon5 hold the KasKeluar icons, and icon6 to icon11 hold the KasMasuk
            // ones.
            MaterialTheme { Column { icons.forEachIndexed { i, icon -> Box(Modifier.testTag("icon$i")) { icon() } } } }
        }
        // An icon that draws nothing would measure zero width and fail here.
        icons.indices.forEach { onNodeWithTag("icon$it").assertWidthIsAtLeast(18.dp) }
    }
}
