CREATE TABLE IF NOT EXISTS akun (
    kode_akun TEXT PRIMARY KEY,
    nama TEXT NOT NULL,
    normal_post TEXT NOT NULL DEFAULT 'D',
    saldo_awal REAL NOT NULL DEFAULT 0
);
CREATE TABLE IF NOT EXISTS connected_account (
    function_code TEXT PRIMARY KEY,
    kode_akun TEXT NOT NULL
);
CREATE TABLE IF NOT EXISTS jual_head (
    id TEXT PRIMARY KEY,
    no_trx TEXT NOT NULL,
    tanggal TEXT,
    nama_customer TEXT,
    total REAL,
    tunai REAL,
    user_id TEXT
);
CREATE TABLE IF NOT EXISTS beli_head (
    id TEXT PRIMARY KEY,
    no_trx TEXT NOT NULL,
    tanggal TEXT,
    nama_supplier TEXT,
    total REAL,
    user_id TEXT
);
CREATE TABLE IF NOT EXISTS biaya_operasional (
    id TEXT PRIMARY KEY,
    no_trx TEXT NOT NULL,
    tanggal TEXT,
    nama_biaya TEXT,
    jumlah REAL,
    kode_akun TEXT,
    user_id TEXT
);
CREATE TABLE IF NOT EXISTS jurnal_head (
    id TEXT PRIMARY KEY,
    no_trx TEXT NOT NULL,
    tanggal INTEGER NOT NULL,
    jenis TEXT NOT NULL,
    keterangan TEXT NOT NULL,
    total REAL NOT NULL,
    source_type TEXT,
    source_id TEXT,
    user_id TEXT NOT NULL,
    status INTEGER NOT NULL
);
CREATE TABLE IF NOT EXISTS jurnal_detail (
    id TEXT PRIMARY KEY,
    jurnal_id TEXT NOT NULL REFERENCES jurnal_head(id),
    no_urut INTEGER NOT NULL,
    kode_akun TEXT NOT NULL,
    nama_akun TEXT NOT NULL,
    debit REAL NOT NULL,
    kredit REAL NOT NULL,
    keterangan TEXT NOT NULL
);
