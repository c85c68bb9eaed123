package snr.keikopos.db.entities

/** A posted journal; [tanggal] is epoch millis, [sourceId] the transaction it was posted for. */
data class JurnalHeadEntity(
    val id: String,
    val noTrx: String,
    val tanggal: Long,
    val jenis: String,
    val keterangan: String,
    val total: Double,
    val sourceType: String?,
    val sourceId: String?,
    val userId: String,
    val status: Int
)

data class JurnalDetailEntity(
    val id: String,
    val jurnalId: String,
    val noUrut: Int,
    val kodeAkun: String,
    val namaAkun: String,
    val debit: Double,
    val kredit: Double,
    val keterangan: String
)

/** Maps a function of the POS (KAS, PENJUALAN_TUNAI, ...) to the account that records it. */
data class ConnectedAccountEntity(val functionCode: String, val kodeAkun: String)

data class AkunEntity(val kodeAkun: String, val nama: String, val normalPost: String, val saldoAwal: Double)

data class AkunCategoryEntity(val id: String, val nama: String)

data class AkunGroupEntity(val id: String, val categoryId: String, val nama: String)

data class AkunHeaderEntity(val id: String, val groupId: String, val nama: String)

/** Sale, purchase and operating-cost rows; each [tanggal] starts with yyyy-MM-dd. */
data class JualHeadEntity(
    val id: String,
    val noTrx: String,
    val tanggal: String?,
    val namaCustomer: String?,
    val total: Double?,
    val tunai: Double?,
    val userId: String?
)

data class BeliHeadEntity(
    val id: String,
    val noTrx: String,
    val tanggal: String?,
    val namaSupplier: String?,
    val total: Double?,
    val userId: String?
)

data class BiayaOperasionalEntity(
    val id: String,
    val noTrx: String,
    val tanggal: String?,
    val namaBiaya: String?,
    val jumlah: Double?,
    val kodeAkun: String?,
    val userId: String?
)
