package snr.keikopos.feature.akuntansi.coa

import snr.keikopos.db.entities.AkunEntity
import snr.keikopos.db.entities.AkunHeaderEntity

/** One header of the chart of accounts with the accounts under it. */
data class CoAGroupedItem(val header: AkunHeaderEntity, val akun: List<AkunEntity>)
