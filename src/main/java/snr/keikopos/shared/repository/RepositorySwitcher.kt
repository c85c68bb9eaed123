package snr.keikopos.shared.repository

import androidx.compose.runtime.staticCompositionLocalOf

/** Hands out every repository on the one SQLite file at [dbPath]. */
class RepositorySwitcher(dbPath: String) {
    val database = SqliteDatabase(dbPath)
    val jurnalRepository = JurnalRepository(database)
    val coARepository = CoARepository(database)
    val connectedAccountRepository = ConnectedAccountRepository(database)
    val jualRepository = JualRepository(database)
    val beliRepository = BeliRepository(database)
    val biayaOperasionalRepository = BiayaOperasionalRepository(database)
}

/** The switcher made at start, for the screens to build their view models on. */
val LocalRepositorySwitcher = staticCompositionLocalOf<RepositorySwitcher> {
    error("RepositorySwitcher belum disediakan")
}
