package snr.keikopos.feature.akuntansi.jurnal_umum

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import snr.keikopos.db.entities.JurnalDetailEntity
import snr.keikopos.db.entities.JurnalHeadEntity
import snr.keikopos.global.ToastLevel
import snr.keikopos.shared.repository.RepositorySwitcher
import snr.keikopos.util.IdGenerator
import snr.keikopos.util.TransactionType
import java.time.LocalDate
import java.time.ZoneId
import kotlin.math.abs

/** One line of the form as typed; an amount that is no number counts as 0. */
data class JurnalUmumLine(val kodeAkun: String = "", val debit: String = "", val kredit: String = "") {
    val debitValue get() = debit.toDoubleOrNull() ?: 0.0
    val kreditValue get() = kredit.toDoubleOrNull() ?: 0.0
}

class JurnalUmumViewModel(repositorySwitcher: RepositorySwitcher) {
    private val jurnalRepository = repositorySwitcher.jurnalRepository
    private val coARepository = repositorySwitcher.coARepository
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private var allHistory = emptyList<JurnalHeadEntity>()

    var state by mutableStateOf(JurnalUmumState())
        private set

    init {
        loadHistory()
    }

    private fun loadHistory() {
        state = state.copy(isLoadingHistory = true)
        scope.launch {
            try {
                allHistory = jurnalRepository.getAllHeadList()
                state = state.copy(isLoadingHistory = false, historyList = filterHistory(state.searchQuery))
            } catch (e: Exception) {
                state = state.copy(isLoadingHistory = false, toastMessage = "Gagal memuat riwayat: ${e.message}", toastLevel = ToastLevel.Danger)
            }
        }
    }

    /** Keeps the journals whose number or description holds [query], ignoring case. */
    private fun filterHistory(query: String) = allHistory.filter {
        it.noTrx.contains(query, ignoreCase = true) || it.keterangan.contains(query, ignoreCase = true)
    }

    fun setSearchQuery(query: String) {
        state = state.copy(searchQuery = query, historyList = filterHistory(query))
    }

    fun selectJurnal(head: JurnalHeadEntity) {
        scope.launch {
            val details = jurnalRepository.getDetailsByJurnalId(head.id)
            state = state.copy(selectedHead = head, selectedDetails = details, showDetail = true)
        }
    }

    fun closeDetail() {
        state = state.copy(selectedHead = null, selectedDetails = emptyList(), showDetail = false)
    }

    /**
     * Saves the lines that name an account or hold an amount as one journal dated [tanggal]
     * (yyyy-MM-dd). Refused with a Danger toast when a line lacks its account, or when the debits
     * and credits are zero or don't balance.
     */
    fun save(tanggal: String, keterangan: String, lines: List<JurnalUmumLine>) {
        val rows = lines.map { it.copy(kodeAkun = it.kodeAkun.trim()) }.filter { it.kodeAkun.isNotBlank() || it.debitValue != 0.0 || it.kreditValue != 0.0 }
        val totalDebit = rows.sumOf { it.debitValue }
        val totalKredit = rows.sumOf { it.kreditValue }
        val problem = when {
            rows.any { it.kodeAkun.isBlank() } -> "Kode akun wajib diisi di setiap baris"
            totalDebit == 0.0 && totalKredit == 0.0 -> "Debit dan kredit masih nol"
            abs(totalDebit - totalKredit) > 0.005 -> "Jurnal tidak seimbang: debit %,.2f, kredit %,.2f".format(totalDebit, totalKredit)
            else -> null
        }
        if (problem != null) {
            state = state.copy(saveSuccess = false, toastMessage = problem, toastLevel = ToastLevel.Danger)
            return
        }
        state = state.copy(isSaving = true, saveSuccess = false)
        scope.launch {
            try {
                val jurnalNo = IdGenerator.generateTrxNo(TransactionType.JURNAL)
                val head = JurnalHeadEntity(
                    id = jurnalNo,
                    noTrx = jurnalNo,
                    tanggal = LocalDate.parse(tanggal).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli(),
                    jenis = "Jurnal Umum",
                    keterangan = keterangan,
                    total = totalDebit,
                    sourceType = null,
                    sourceId = null,
                    userId = "",
                    status = 1
                )
                val details = rows.mapIndexed { i, line ->
                    JurnalDetailEntity(
                        id = "${jurnalNo}-${i + 1}",
                        jurnalId = jurnalNo,
                        noUrut = i + 1,
                        kodeAkun = line.kodeAkun,
                        namaAkun = runCatching { coARepository.getAkunById(line.kodeAkun)?.nama }.getOrNull() ?: line.kodeAkun,
                        debit = line.debitValue,
                        kredit = line.kreditValue,
                        keterangan = keterangan
                    )
                }
                jurnalRepository.saveHeadAndDetails(head, details)
                state = state.copy(isSaving = false, saveSuccess = true, toastMessage = "Jurnal $jurnalNo tersimpan", toastLevel = ToastLevel.Success)
                loadHistory()
            } catch (e: Exception) {
                state = state.copy(isSaving = false, toastMessage = "Gagal menyimpan: ${e.message}", toastLevel = ToastLevel.Danger)
            }
        }
    }

    fun consumeToast() {
        state = state.copy(toastMessage = null)
    }

    fun dispose() {
        scope.cancel()
    }
}
