/*
 * Holds the chart-of-accounts screen state: category, group and header lists, every account and
 * its grouped form, search text, paging, loading and saving flags, a toast with its level, the
 * account being edited, and which form field should take focus.
 */
package snr.keikopos.feature.akuntansi.coa

import snr.keikopos.db.entities.AkunCategoryEntity
import snr.keikopos.db.entities.AkunEntity
import snr.keikopos.db.entities.AkunGroupEntity
import snr.keikopos.db.entities.AkunHeaderEntity
import snr.keikopos.global.ToastLevel

/**
 * The defaults give an empty page 1 of 1 with 50 rows per page, no toast text and nothing being
 * edited.
 */
data class CoAState(
    val categories: List<AkunCategoryEntity> = emptyList(),
    val groups: List<AkunGroupEntity> = emptyList(),
    val headers: List<AkunHeaderEntity> = emptyList(),

    val allAkun: List<AkunEntity> = emptyList(),
    val groupedAkun: List<CoAGroupedItem> = emptyList(),

    val searchQuery: String = "",

    // Pagination state
    val currentPage: Int = 1,
    val pageSize: Int = 50,           // jumlah baris per halaman
    val totalPages: Int = 1,

    val isLoading: Boolean = false,
    val isSaving: Boolean = false,

    val toastMessage: String? = null,
    val toastLevel: ToastLevel = ToastLevel.Success,

    val editingAkun: AkunEntity? = null,
    val isEditMode: Boolean = false,

    val showAddDialog: Boolean = false,

    // Menyimpan target fokus pada form akun
    val focusTarget: FocusTarget? = null
) {
    /**
     * These are the four account form fields that focusTarget can name; null asks for no field.
     */
    enum class FocusTarget { KODE_AKUN, NAMA, NORMAL_POST, SALDO_AWAL }
}
