package snr.keikopos

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Window
import androidx.compose.ui.window.application
import androidx.compose.ui.window.rememberWindowState
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.Navigator
import cafe.adriel.voyager.navigator.currentOrThrow
import snr.keikopos.feature.akuntansi.jurnal.ProsesJurnalFullScreenBinding
import snr.keikopos.feature.akuntansi.jurnal_umum.JurnalUmumFullScreenBinding
import snr.keikopos.shared.repository.LocalRepositorySwitcher
import snr.keikopos.shared.repository.RepositorySwitcher

/** The SQLite file: system property keikopos.db, else KEIKOPOS_DB, else keikopos.db here. */
fun main() {
    val dbPath = System.getProperty("keikopos.db") ?: System.getenv("KEIKOPOS_DB") ?: "keikopos.db"
    val repositorySwitcher = RepositorySwitcher(dbPath)
    application {
        Window(::exitApplication, rememberWindowState(width = 1280.dp, height = 800.dp), title = "KeikoPOS - Akuntansi") {
            MaterialTheme {
                CompositionLocalProvider(LocalRepositorySwitcher provides repositorySwitcher) {
                    Navigator(MenuScreen())
                }
            }
        }
    }
}

class MenuScreen : Screen {
    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        Column(
            Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text("Akuntansi", style = MaterialTheme.typography.headlineMedium)
            Button(onClick = { navigator.push(ProsesJurnalFullScreenBinding()) }) { Text("Proses Jurnal") }
            Button(onClick = { navigator.push(JurnalUmumFullScreenBinding()) }) { Text("Jurnal Umum") }
        }
    }
}
