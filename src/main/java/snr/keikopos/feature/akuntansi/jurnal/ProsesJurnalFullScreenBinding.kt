/*
 * Presents the journal-processing screen as a full-screen Voyager destination, inside the
 * responsive scaling box and gradient background, and closes it by popping the current navigator.
 */
package snr.keikopos.feature.akuntansi.jurnal

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import snr.keikopos.global.CommonGradientBackground
import snr.keikopos.global.ResponsiveScaleBox

class ProsesJurnalFullScreenBinding : Screen {
    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        ResponsiveScaleBox {
            CommonGradientBackground {
                // Keyed on the navigator so the same close lambda survives recompositions.
                val onClose: () -> Unit = remember(navigator) {
                    { navigator.pop() }
                }
                ProsesJurnalScreen(onClose)
            }
        }
    }
}
