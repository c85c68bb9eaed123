package snr.keikopos.shared.repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import snr.keikopos.db.entities.AkunEntity
import snr.keikopos.db.entities.BeliHeadEntity
import snr.keikopos.db.entities.BiayaOperasionalEntity
import snr.keikopos.db.entities.ConnectedAccountEntity
import snr.keikopos.db.entities.JualHeadEntity
import snr.keikopos.db.entities.JurnalDetailEntity
import snr.keikopos.db.entities.JurnalHeadEntity

class JurnalRepository(private val db: SqliteDatabase) {
    /** Every journal, newest first. */
    fun getAllHeadList(): List<JurnalHeadEntity> =
        db.query("SELECT * FROM jurnal_head ORDER BY tanggal DESC, no_trx DESC") { rs ->
            JurnalHeadEntity(
                rs.getString("id"), rs.getString("no_trx"), rs.getLong("tanggal"), rs.getString("jenis"),
                rs.getString("keterangan"), rs.getDouble("total"), rs.getString("source_type"), rs.getString("source_id"),
                rs.getString("user_id"), rs.getInt("status")
            )
        }

    fun getDetailsByJurnalId(jurnalId: String): List<JurnalDetailEntity> =
        db.query("SELECT * FROM jurnal_detail WHERE jurnal_id = ? ORDER BY no_urut", jurnalId) { rs ->
            JurnalDetailEntity(
                rs.getString("id"), rs.getString("jurnal_id"), rs.getInt("no_urut"), rs.getString("kode_akun"),
                rs.getString("nama_akun"), rs.getDouble("debit"), rs.getDouble("kredit"), rs.getString("keterangan")
            )
        }

    /** Writes the head and all its lines in one transaction. */
    fun saveHeadAndDetails(head: JurnalHeadEntity, details: List<JurnalDetailEntity>) = db.transaction {
        db.update(
            "INSERT INTO jurnal_head (id, no_trx, tanggal, jenis, keterangan, total, source_type, source_id, user_id, status) " +
                "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
            head.id, head.noTrx, head.tanggal, head.jenis, head.keterangan, head.total,
            head.sourceType, head.sourceId, head.userId, head.status
        )
        details.forEach {
            db.update(
                "INSERT INTO jurnal_detail (id, jurnal_id, no_urut, kode_akun, nama_akun, debit, kredit, keterangan) " +
                    "VALUES (?, ?, ?, ?, ?, ?, ?, ?)",
                it.id, it.jurnalId, it.noUrut, it.kodeAkun, it.namaAkun, it.debit, it.kredit, it.keterangan
            )
        }
    }
}

class CoARepository(private val db: SqliteDatabase) {
    fun getAkunById(kodeAkun: String): AkunEntity? =
        db.query("SELECT * FROM akun WHERE kode_akun = ?", kodeAkun) { rs ->
            AkunEntity(rs.getString("kode_akun"), rs.getString("nama"), rs.getString("normal_post"), rs.getDouble("saldo_awal"))
        }.firstOrNull()
}

class ConnectedAccountRepository(private val db: SqliteDatabase) {
    fun getAll(): Flow<List<ConnectedAccountEntity>> = flow {
        emit(db.query("SELECT * FROM connected_account") { rs ->
            ConnectedAccountEntity(rs.getString("function_code"), rs.getString("kode_akun"))
        })
    }
}

class JualRepository(private val db: SqliteDatabase) {
    fun getJualHeadFlow(): Flow<List<JualHeadEntity>> = flow {
        emit(db.query("SELECT * FROM jual_head ORDER BY tanggal") { rs ->
            JualHeadEntity(
                rs.getString("id"), rs.getString("no_trx"), rs.getString("tanggal"), rs.getString("nama_customer"),
                rs.getDoubleOrNull("total"), rs.getDoubleOrNull("tunai"), rs.getString("user_id")
            )
        })
    }
}

class BeliRepository(private val db: SqliteDatabase) {
    fun getBeliHeadFlow(): Flow<List<BeliHeadEntity>> = flow {
        emit(db.query("SELECT * FROM beli_head ORDER BY tanggal") { rs ->
            BeliHeadEntity(
                rs.getString("id"), rs.getString("no_trx"), rs.getString("tanggal"), rs.getString("nama_supplier"),
                rs.getDoubleOrNull("total"), rs.getString("user_id")
            )
        })
    }
}

class BiayaOperasionalRepository(private val db: SqliteDatabase) {
    fun getBiayaFlow(): Flow<List<BiayaOperasionalEntity>> = flow {
        emit(db.query("SELECT * FROM biaya_operasional ORDER BY tanggal") { rs ->
            BiayaOperasionalEntity(
                rs.getString("id"), rs.getString("no_trx"), rs.getString("tanggal"), rs.getString("nama_biaya"),
                rs.getDoubleOrNull("jumlah"), rs.getString("kode_akun"), rs.getString("user_id")
            )
        })
    }
}
