/*
 * Turns sales, purchase and operating-cost records into two-line double-entry journals, one
 * journal for each source record. It runs as a suspend extension on ProsesJurnalViewModel, so it
 * reads and replaces that model's state and calls its repositories and helpers directly. It first
 * loads the connected account codes, the existing journals and all source heads. It then walks the
 * date range one day at a time, filters each source list by that date and skips records that
 * already have a journal. Progress and status go into state throughout, and a final state carries
 * the counts and the collected error messages.
 */
package snr.keikopos.feature.akuntansi.jurnal

import kotlinx.coroutines.flow.firstOrNull
import snr.keikopos.db.entities.JurnalDetailEntity
import snr.keikopos.db.entities.JurnalHeadEntity
import snr.keikopos.global.ToastLevel
import snr.keikopos.util.IdGenerator
import snr.keikopos.util.TransactionType
import java.time.LocalDate
import java.time.ZoneId

/**
 * Sets isProcessing and clears isDone before any work. Both exit paths below reset isProcessing to
 * false and set isDone, so each run shows one start and one finish.
 */
internal val processJournalsBlock: suspend ProsesJurnalViewModel.() -> Unit = {
    state = state.copy(isProcessing = true, isDone = false, progress = 0f, status = "Memulai proses...")
    try {
        // These counters and the error list are written to state only on the success path at the
        // end. The outer catch leaves the earlier counts in state as they were.
        var jurnalCreated = 0
        var jurnalError = 0
        val errors = mutableListOf<String>()

        // Ambil Connected Account keys
        state = state.copy(progress = 0.05f, status = "Memuat kode akun...")
        // A failed load is recorded in errors but does not stop the run. With an empty list, each
        // account lookup below falls back to its hard-coded default code.
        val connectedAccounts = try { connectedAccountRepository.getAll().firstOrNull() ?: emptyList() } catch (e: Exception) { errors += "Gagal memuat Connected Account: ${e.message}"; emptyList() }

        // Ambil jurnal existing untuk avoid duplikat
        state = state.copy(progress = 0.1f, status = "Memeriksa jurnal existing...")
        // Unlike the other loads, a failure here is rethrown to the outer catch. That ends the run
        // before any journal is written, because without the existing list duplicates could not be
        // skipped.
        val existingJurnals = try {
            jurnalRepository.getAllHeadList()
        } catch (e: Exception) { throw Exception("Gagal memuat jurnal existing: ${e.message}", e) }
        // One set holds source ids from every journal type, so a record is skipped if any existing
        // journal has its id as sourceId. The set is built once and is not updated as journals are
        // created in this run.
        val existingSourceIds = existingJurnals.map { it.sourceId }.toSet()

        // Ambil repository yang relevan — ambil data dari semua transaksi
        state = state.copy(progress = 0.15f, status = "Memuat data transaksi...")
        // Ambil semua data transaksi terlebih dahulu
        val allJualHeads = try { repositorySwitcher.jualRepository.getJualHeadFlow().firstOrNull() ?: emptyList() } catch (e: Exception) { errors += "Gagal memuat penjualan: ${e.message}"; emptyList() }
        // Each source list is loaded once for the whole range and filtered per day in memory. An
        // empty or failed flow yields an empty list, so that type simply produces no journals.
        val allBeliHeads = try { repositorySwitcher.beliRepository.getBeliHeadFlow().firstOrNull() ?: emptyList() } catch (e: Exception) { errors += "Gagal memuat pembelian: ${e.message}"; emptyList() }
        val allBiayaHeads = try { repositorySwitcher.biayaOperasionalRepository.getBiayaFlow().firstOrNull() ?: emptyList() } catch (e: Exception) { errors += "Gagal memuat biaya: ${e.message}"; emptyList() }

        // Proses per hari dalam range
        val totalDays = daysBetween(state.startDate, state.endDate)

        // If totalDays is zero or negative, the loop body never runs. The progress division below
        // then never sees a zero divisor, and the run ends with zero journals.
        for (d in 0 until totalDays) {
            val currentDateStr = dateAtDay(state.startDate, d)
            // Every journal for this day is dated at local midnight in the default zone, not at
            // the source record's own time. LocalDate.parse expects the ISO yyyy-MM-dd form, and a
            // parse failure escapes to the outer catch.
            val tanggalMillis = LocalDate.parse(currentDateStr).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()
            // The loop spans progress 0.15 up to but not including 0.95. With 4 days, day index 2
            // gives 0.15 + 0.5 × 0.80 = 0.55, and the final state jumps to 1.
            val progress = 0.15f + (d.toFloat() / totalDays.toFloat()) * 0.80f
            state = state.copy(progress = progress, status = "Memproses ${formatDateDisplay(currentDateStr)} (${d+1}/$totalDays hari)...")

            // ---- Proses Jual untuk hari ini ----
            val jualHeadsToday = allJualHeads.filter { it.tanggal?.trim()?.take(10) == currentDateStr && it.id !in existingSourceIds }
            // The filter above compares only the first 10 characters of the trimmed tanggal, so a
            // value shaped yyyy-MM-dd HH:mm matches on its date part. Heads with a null tanggal
            // never match.
            if (jualHeadsToday.isNotEmpty()) {
                // Account codes are resolved only on days that have sales. When findConnectedKode
                // yields null, the literal code is used.
                val akunPenjualanTunai = findConnectedKode(connectedAccounts, "PENJUALAN_TUNAI") ?: "4101"
                val akunKas = findConnectedKode(connectedAccounts, "KAS") ?: "1101"

                for (head in jualHeadsToday) {
                    try {
                        // The generated number serves as both header id and noTrx, and the detail
                        // ids append -1 and -2 to it.
                        val jurnalNo = IdGenerator.generateTrxNo(TransactionType.JURNAL)
                        val jurnalHead = JurnalHeadEntity(
                            id = jurnalNo,
                            noTrx = jurnalNo,
                            tanggal = tanggalMillis,
                            jenis = "Penjualan",
                            keterangan = "Penjualan ${head.noTrx} - ${head.namaCustomer ?: ""}",
                            total = head.total ?: 0.0,
                            sourceType = "JualHead",
                            sourceId = head.id,
                            userId = head.userId ?: "",
                            status = 1
                        )
                        // Debits cash and credits sales revenue for the same amount, so the
                        // journal balances. A null total makes both sides 0.0.
                        val details = listOf(
                            JurnalDetailEntity(
                                id = "${jurnalNo}-1",
                                jurnalId = jurnalNo,
                                noUrut = 1,
                                kodeAkun = akunKas,
                                namaAkun = getAkunNama(akunKas),
                                debit = head.total ?: 0.0,
                                kredit = 0.0,
                                keterangan = "Tunai"
                            ),
                            JurnalDetailEntity(
                                id = "${jurnalNo}-2",
                                jurnalId = jurnalNo,
                                noUrut = 2,
                                kodeAkun = akunPenjualanTunai,
                                namaAkun = getAkunNama(akunPenjualanTunai),
                                debit = 0.0,
                                kredit = head.total ?: 0.0,
                                keterangan = "Pendapatan"
                            )
                        )
                        // Header and details are passed together in one call. A throw here or
                        // earlier in this record's block only counts as an error, and the loop
                        // moves on to the next record.
                        jurnalRepository.saveHeadAndDetails(jurnalHead, details)
                        jurnalCreated++
                    } catch (e: Exception) {
                        // Each error message is prefixed with the source type and noTrx, so the
                        // final list shows which record failed.
                        jurnalError++
                        errors.add("Penjualan ${head.noTrx}: ${e.message}")
                    }
                }
            }

            // ---- Proses Beli untuk hari ini ----
            val beliHeadsToday = allBeliHeads.filter { it.tanggal?.trim()?.take(10) == currentDateStr && it.id !in existingSourceIds }
            if (beliHeadsToday.isNotEmpty()) {
                val akunPersediaan = findConnectedKode(connectedAccounts, "PERSEDIAAN") ?: "1201"
                val akunHutang = findConnectedKode(connectedAccounts, "HUTANG_DAGANG") ?: "2101"

                for (head in beliHeadsToday) {
                    try {
                        val jurnalNo = IdGenerator.generateTrxNo(TransactionType.JURNAL)
                        val jurnalHead = JurnalHeadEntity(
                            id = jurnalNo,
                            noTrx = jurnalNo,
                            tanggal = tanggalMillis,
                            jenis = "Pembelian",
                            keterangan = "Pembelian ${head.noTrx} - ${head.namaSupplier ?: ""}",
                            total = head.total ?: 0.0,
                            sourceType = "BeliHead",
                            sourceId = head.id,
                            userId = head.userId ?: "",
                            status = 1
                        )
                        // Purchases debit inventory and credit trade payables with the purchase
                        // total, the same value on both sides.
                        val hpp = head.total ?: 0.0 // Use total from BeliHead
                        val details = listOf(
                            JurnalDetailEntity(
                                id = "${jurnalNo}-1",
                                jurnalId = jurnalNo,
                                noUrut = 1,
                                kodeAkun = akunPersediaan,
                                namaAkun = getAkunNama(akunPersediaan),
                                debit = hpp,
                                kredit = 0.0,
                                keterangan = "Persediaan"
                            ),
                            JurnalDetailEntity(
                                id = "${jurnalNo}-2",
                                jurnalId = jurnalNo,
                                noUrut = 2,
                                kodeAkun = akunHutang,
                                namaAkun = getAkunNama(akunHutang),
                                debit = 0.0,
                                kredit = hpp,
                                keterangan = "Hutang Dagang"
                            )
                        )
                        jurnalRepository.saveHeadAndDetails(jurnalHead, details)
                        jurnalCreated++
                    } catch (e: Exception) {
                        jurnalError++
                        errors.add("Pembelian ${head.noTrx}: ${e.message}")
                    }
                }
            }

            // ---- Proses BiayaOperasional untuk hari ini ----
            val biayaToday = allBiayaHeads.filter { it.tanggal?.trim()?.take(10) == currentDateStr && it.id !in existingSourceIds }
            if (biayaToday.isNotEmpty()) {
                // Operating costs credit cash and debit an expense account. Both codes are
                // resolved only on days that have such records.
                val akunBeban = findConnectedKode(connectedAccounts, "BEBAN_OPERASIONAL") ?: "6101"
                val akunKas = findConnectedKode(connectedAccounts, "KAS") ?: "1101"

                for (head in biayaToday) {
                    try {
                        val jurnalNo = IdGenerator.generateTrxNo(TransactionType.JURNAL)
                        val jurnalHead = JurnalHeadEntity(
                            id = jurnalNo,
                            noTrx = jurnalNo,
                            tanggal = tanggalMillis,
                            jenis = "Biaya Operasional",
                            keterangan = "Biaya ${head.noTrx} - ${head.namaBiaya ?: ""}",
                            total = head.jumlah ?: 0.0,
                            sourceType = "BiayaOperasional",
                            sourceId = head.id,
                            userId = head.userId ?: "",
                            status = 1
                        )
                        // The debit line uses the record's own kodeAkun when it is set, otherwise
                        // the resolved expense code. The amount comes from jumlah rather than
                        // total.
                        val details = listOf(
                            JurnalDetailEntity(
                                id = "${jurnalNo}-1",
                                jurnalId = jurnalNo,
                                noUrut = 1,
                                kodeAkun = head.kodeAkun ?: akunBeban,
                                namaAkun = getAkunNama(head.kodeAkun ?: akunBeban),
                                debit = head.jumlah ?: 0.0,
                                kredit = 0.0,
                                keterangan = "Beban"
                            ),
                            JurnalDetailEntity(
                                id = "${jurnalNo}-2",
                                jurnalId = jurnalNo,
                                noUrut = 2,
                                kodeAkun = akunKas,
                                namaAkun = getAkunNama(akunKas),
                                debit = 0.0,
                                kredit = head.jumlah ?: 0.0,
                                keterangan = "Kas"
                            )
                        )
                        jurnalRepository.saveHeadAndDetails(jurnalHead, details)
                        jurnalCreated++
                    } catch (e: Exception) {
                        jurnalError++
                        errors.add("BiayaOp ${head.noTrx}: ${e.message}")
                    }
                }
            }
        }

        // Reached only when no exception escaped the loop. Per-record failures are reported
        // through jurnalError and errorMessages rather than a toast.
        state = state.copy(
            isProcessing = false,
            isDone = true,
            progress = 1f,
            status = "Selesai - ${formatDateDisplay(state.startDate)} s/d ${formatDateDisplay(state.endDate)}",
            jurnalCreated = jurnalCreated,
            jurnalError = jurnalError,
            errorMessages = errors
        )
    } catch (e: Exception) {
        // Shown as a danger toast. Nothing in this block undoes journals already saved before the
        // exception.
        state = state.copy(
            isProcessing = false,
            isDone = true,
            progress = 1f,
            status = "Error: ${e.message}",
            toastMessage = "Gagal memproses: ${e.message}",
            toastLevel = ToastLevel.Danger
        )
    }
}
