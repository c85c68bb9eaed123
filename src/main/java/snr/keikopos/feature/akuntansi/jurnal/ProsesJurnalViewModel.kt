/*
 * Holds the journal-processing state and runs processing on a background coroutine scope. The date
 * setters replace state with a modified copy. processJournals hands this view model to
 * processJournalsBlock on that scope. dispose cancels the scope, so coroutines launched afterwards
 * never run their body.
 */
package snr.keikopos.feature.akuntansi.jurnal

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import snr.keikopos.db.entities.ConnectedAccountEntity
import snr.keikopos.shared.repository.CoARepository
import snr.keikopos.shared.repository.ConnectedAccountRepository
import snr.keikopos.shared.repository.JurnalRepository
import snr.keikopos.shared.repository.RepositorySwitcher

class ProsesJurnalViewModel(
    internal val repositorySwitcher: RepositorySwitcher
) {
    internal val jurnalRepository: JurnalRepository = repositorySwitcher.jurnalRepository
    private val coARepository: CoARepository = repositorySwitcher.coARepository
    internal val connectedAccountRepository: ConnectedAccountRepository = repositorySwitcher.connectedAccountRepository
    /**
     * SupervisorJob keeps one failed run from cancelling the scope for later runs, and
     * Dispatchers.Default keeps the work off the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /**
     * Each change assigns a new copy, which is what Compose observes.
     */
    var state by mutableStateOf(ProsesJurnalState())
        internal set

    fun setStartDate(dateStr: String) {
        state = state.copy(startDate = dateStr)
    }

    fun setEndDate(dateStr: String) {
        state = state.copy(endDate = dateStr)
    }

    fun processJournals() {
        scope.launch {
            processJournalsBlock(this@ProsesJurnalViewModel)
        }
    }

    /**
     * Takes the first match, so duplicate function codes resolve to the earliest entry and an
     * empty list gives null.
     */
    internal fun findConnectedKode(accounts: List<ConnectedAccountEntity>, functionCode: String): String? {
        return accounts.find { it.functionCode == functionCode }?.kodeAkun
    }

    // Falls back to the account code when the account is missing or the lookup fails.
    internal suspend fun getAkunNama(kodeAkun: String): String {
        return try {
            coARepository.getAkunById(kodeAkun)?.nama ?: kodeAkun
        } catch (e: Exception) {
            kodeAkun
        }
    }

    fun consumeToast() {
        state = state.copy(toastMessage = null)
    }

    fun dispose() {
        scope.cancel()
    }
}
