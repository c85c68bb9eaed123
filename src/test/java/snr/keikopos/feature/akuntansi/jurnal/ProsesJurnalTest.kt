/*
 * Checks that journal processing over a date range posts one two-line journal for each sale,
 * purchase and operating expense dated in that range. It also checks that a second run posts
 * nothing and that a bad end date raises a Danger toast. A fresh database in a temp dir is seeded,
 * one view model runs per range, and the test waits until it is done. Posted journals are then
 * read back, keyed by source type, source id and local date.
 */
package snr.keikopos.feature.akuntansi.jurnal

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import snr.keikopos.awaitUntil
import snr.keikopos.global.ToastLevel
import snr.keikopos.shared.repository.RepositorySwitcher
import java.nio.file.Path
import java.time.Instant
import java.time.ZoneId

class ProsesJurnalTest {
    @TempDir
    lateinit var dir: Path

    @Test
    fun postsEachTransactionInRangeOnceWithTwoLines() {
        val repositorySwitcher = RepositorySwitcher(dir.resolve("pos.db").toString())
        with(repositorySwitcher.database) {
            update("INSERT INTO akun (kode_akun, nama) VALUES ('1102', 'Kas Kecil')")
            update("INSERT INTO connected_account VALUES ('KAS', '1102')")
            update("INSERT INTO jual_head (id, no_trx, tanggal, nama_customer, total, tunai) VALUES ('J1', 'TJ1', '2026-03-01 10:00', 'Budi', 150, 200)")
            // J9 has no customer name and falls outside the first range, so it is left for the
            // single-day run later.
            update("INSERT INTO jual_head (id, no_trx, tanggal, total, tunai) VALUES ('J9', 'TJ9', '2026-03-05', 10, 10)")
            update("INSERT INTO beli_head (id, no_trx, tanggal, total) VALUES ('B1', 'TB1', '2026-03-02', 500)")
            // Account 6102 has no row in akun, so its name is expected to come back as the code
            // itself.
            update("INSERT INTO biaya_operasional (id, no_trx, tanggal, jumlah, kode_akun) VALUES ('O1', 'TO1', '2026-03-02', 75, '6102')")
        }
        // Each run uses a new view model that is disposed once its state reports done, and the run
        // returns that final state.
        fun process(start: String, end: String) = ProsesJurnalViewModel(repositorySwitcher).run {
            setStartDate(start)
            setEndDate(end)
            processJournals()
            awaitUntil { state.isDone }
            dispose()
            state
        }

        // Three is J1, B1 and O1; J9 on 2026-03-05 lies outside 2026-03-01..02.
        assertEquals(3, process("2026-03-01", "2026-03-02").jurnalCreated)
        val jurnalRepository = repositorySwitcher.jurnalRepository
        // The epoch-millis date is turned back into a local date, so J1's 10:00 time drops out of
        // the key.
        val posted = jurnalRepository.getAllHeadList().associate { head ->
            "${head.sourceType}:${head.sourceId}:${Instant.ofEpochMilli(head.tanggal).atZone(ZoneId.systemDefault()).toLocalDate()}" to jurnalRepository.getDetailsByJurnalId(head.id)
                .map { listOf(it.noUrut, it.kodeAkun, it.namaAkun, it.debit, it.kredit) }
        }
        assertEquals(
            mapOf(
                "JualHead:J1:2026-03-01" to listOf(listOf(1, "1102", "Kas Kecil", 150.0, 0.0), listOf(2, "4101", "4101", 0.0, 150.0)),
                "BeliHead:B1:2026-03-02" to listOf(listOf(1, "1201", "1201", 500.0, 0.0), listOf(2, "2101", "2101", 0.0, 500.0)),
                "BiayaOperasional:O1:2026-03-02" to listOf(listOf(1, "6102", "6102", 75.0, 0.0), listOf(2, "1102", "Kas Kecil", 0.0, 75.0))
            ),
            posted
        )
        // The same range again creates nothing, so each source record is posted only once.
        assertEquals(0, process("2026-03-01", "2026-03-02").jurnalCreated)
        // A start date after the end date gives an empty range.
        assertEquals(0, process("2026-03-05", "2026-03-04").jurnalCreated)
        assertEquals(1, process("2026-03-05", "2026-03-05").jurnalCreated)
        // An unparseable end date gives Danger.
        assertEquals(ToastLevel.Danger, process("2026-03-05", "kemarin").toastLevel)
    }
}
