/*
 * Tests manual general journals: balanced entries are saved and appear in history, and unbalanced
 * or incomplete entries are refused with a Danger toast. Searching the history and selecting an
 * entry loads its lines with account names.
 */
package snr.keikopos.feature.akuntansi.jurnal_umum

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import snr.keikopos.awaitUntil
import snr.keikopos.global.ToastLevel
import snr.keikopos.shared.repository.RepositorySwitcher
import java.nio.file.Path

class JurnalUmumTest {
    @TempDir
    lateinit var dir: Path

    @Test
    fun savesBalancedJournalsRefusesOthersAndFindsOne() {
        val repositorySwitcher = RepositorySwitcher(dir.resolve("pos.db").toString())
        repositorySwitcher.database.update("INSERT INTO akun (kode_akun, nama) VALUES ('1101', 'Kas')")
        val viewModel = JurnalUmumViewModel(repositorySwitcher)
        // The trailing empty line is ignored, and saving runs in the background, so the test waits
        // on the history size.
        viewModel.save("2026-03-01", "Setoran modal", listOf(JurnalUmumLine("1101", "1000"), JurnalUmumLine("3101", kredit = "1000"), JurnalUmumLine()))
        awaitUntil { viewModel.state.historyList.size == 1 }
        viewModel.save("2026-03-02", "Beli ATK", listOf(JurnalUmumLine("6103", "50"), JurnalUmumLine("1101", kredit = "50")))
        awaitUntil { viewModel.state.historyList.size == 2 }

        // Refused cases: debit 10 against credit 9, a line with no amounts, and a line with no
        // account code.
        for (lines in listOf(listOf(JurnalUmumLine("1101", "10"), JurnalUmumLine("3101", kredit = "9")), listOf(JurnalUmumLine("1101")), listOf(JurnalUmumLine(debit = "5"), JurnalUmumLine("3101", kredit = "5")))) {
            viewModel.save("2026-03-03", "Ditolak", lines)
            // Refusal is checked right after save without waiting, so it is reported at once.
            assertEquals(ToastLevel.Danger, viewModel.state.toastLevel)
        }
        assertEquals(2, repositorySwitcher.jurnalRepository.getAllHeadList().size)

        // "MODAL" finds "Setoran modal", so the search ignores case and matches one entry.
        viewModel.setSearchQuery("MODAL")
        val head = viewModel.state.historyList.single()
        // The total of 1000 is one side of the entry, not debit plus credit.
        assertEquals(listOf("Jurnal Umum", 1000.0), listOf(head.jenis, head.total))
        viewModel.selectJurnal(head)
        awaitUntil { viewModel.state.showDetail }
        // 3101 has no row in akun, so its name is shown as its code.
        assertEquals(
            listOf(listOf(1, "1101", "Kas", 1000.0, 0.0), listOf(2, "3101", "3101", 0.0, 1000.0)),
            viewModel.state.selectedDetails.map { listOf(it.noUrut, it.kodeAkun, it.namaAkun, it.debit, it.kredit) }
        )
    }
}
