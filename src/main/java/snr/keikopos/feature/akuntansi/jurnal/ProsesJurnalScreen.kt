package snr.keikopos.feature.akuntansi.jurnal

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import snr.keikopos.global.ScreenHeader
import snr.keikopos.global.ToastMessage
import snr.keikopos.shared.repository.LocalRepositorySwitcher

@Composable
fun ProsesJurnalScreen(onClose: () -> Unit) {
    val repositorySwitcher = LocalRepositorySwitcher.current
    val viewModel = remember(repositorySwitcher) { ProsesJurnalViewModel(repositorySwitcher) }
    DisposableEffect(viewModel) { onDispose { viewModel.dispose() } }
    val state = viewModel.state

    Column(Modifier.fillMaxSize().padding(24.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        ScreenHeader("Proses Jurnal", onClose)
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            OutlinedTextField(state.startDate, viewModel::setStartDate, label = { Text("Tanggal Awal (yyyy-MM-dd)") }, singleLine = true)
            OutlinedTextField(state.endDate, viewModel::setEndDate, label = { Text("Tanggal Akhir (yyyy-MM-dd)") }, singleLine = true)
        }
        Button(onClick = viewModel::processJournals, enabled = !state.isProcessing) { Text("Proses") }
        LinearProgressIndicator(progress = { state.progress }, modifier = Modifier.fillMaxWidth())
        Text(state.status)
        if (state.isDone) {
            Text("Jurnal dibuat: ${state.jurnalCreated}    Gagal: ${state.jurnalError}")
            LazyColumn(Modifier.weight(1f)) {
                items(state.errorMessages) { Text(it, color = MaterialTheme.colorScheme.error) }
            }
        }
        state.toastMessage?.let { ToastMessage(it, state.toastLevel, viewModel::consumeToast) }
    }
}
