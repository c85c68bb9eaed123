/*
 * Shows the general journal screen as a standalone Voyager destination, inside the shared
 * responsive scaling and gradient background.
 */
package snr.keikopos.feature.akuntansi.jurnal_umum

import androidx.compose.runtime.Composable
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import snr.keikopos.global.CommonGradientBackground
import snr.keikopos.global.ResponsiveScaleBox

class JurnalUmumFullScreenBinding : Screen {
    @Composable
    override fun Content() {
        // currentOrThrow throws if no Voyager Navigator is provided above this screen.
        val navigator = LocalNavigator.currentOrThrow
        ResponsiveScaleBox {
            CommonGradientBackground {
                // Closing pops this screen off the navigator's back stack.
                JurnalUmumScreen(onClose = { navigator.pop() })
            }
        }
    }
}
