package snr.keikopos

import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.v2.runComposeUiTest
import cafe.adriel.voyager.navigator.Navigator
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import snr.keikopos.shared.repository.LocalRepositorySwitcher
import snr.keikopos.shared.repository.RepositorySwitcher
import java.nio.file.Path

@OptIn(ExperimentalTestApi::class)
class MenuScreenTest {
    @TempDir
    lateinit var dir: Path

    @Test
    fun menuOpensEachScreenAndCloseReturns() = runComposeUiTest {
        val repositorySwitcher = RepositorySwitcher(dir.resolve("pos.db").toString())
        setContent {
            CompositionLocalProvider(LocalRepositorySwitcher provides repositorySwitcher) { Navigator(MenuScreen()) }
        }
        for ((button, onScreen) in listOf("Proses Jurnal" to "Proses", "Jurnal Umum" to "Simpan")) {
            onNodeWithText(button).performClick()
            onNodeWithText(onScreen).assertExists()
            onNodeWithText("Tutup").performClick()
            onNodeWithText("Akuntansi").assertExists()
        }
    }
}
