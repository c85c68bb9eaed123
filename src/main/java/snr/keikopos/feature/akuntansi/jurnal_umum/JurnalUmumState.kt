/*
 * Immutable UI state for the general journal screen: save progress, a pending toast, the
 * searchable history list, and the opened journal head with its detail lines.
 */
package snr.keikopos.feature.akuntansi.jurnal_umum

import snr.keikopos.db.entities.JurnalDetailEntity
import snr.keikopos.db.entities.JurnalHeadEntity
import snr.keikopos.global.ToastLevel

/**
 * Every field has a default, so JurnalUmumState() is an idle state with no toast, empty history
 * and nothing opened.
 */
data class JurnalUmumState(
    val isSaving: Boolean = false,
    val saveSuccess: Boolean = false,
    val toastMessage: String? = null,
    val toastLevel: ToastLevel = ToastLevel.Success,
    val historyList: List<JurnalHeadEntity> = emptyList(),
    val isLoadingHistory: Boolean = false,
    val searchQuery: String = "",
    val selectedHead: JurnalHeadEntity? = null,
    val selectedDetails: List<JurnalDetailEntity> = emptyList(),
    val showDetail: Boolean = false
)
