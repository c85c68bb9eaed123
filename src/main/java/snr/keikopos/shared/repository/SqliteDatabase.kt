package snr.keikopos.shared.repository

import java.sql.Connection
import java.sql.DriverManager
import java.sql.ResultSet

/**
 * One JDBC connection to the SQLite file at [path]; the schema resource is applied on open, so a
 * new or older file gets every missing table. Calls are serialised on this object, so the
 * repositories can be used from any coroutine.
 */
class SqliteDatabase(path: String) {
    private val connection: Connection = DriverManager.getConnection("jdbc:sqlite:$path")

    init {
        val schema = javaClass.getResource("/schema.sql")!!.readText()
        connection.createStatement().use { st ->
            schema.split(';').filter { it.isNotBlank() }.forEach { st.executeUpdate(it) }
        }
    }

    private fun prepare(sql: String, args: Array<out Any?>) = connection.prepareStatement(sql).apply {
        args.forEachIndexed { i, arg -> setObject(i + 1, arg) }
    }

    @Synchronized
    fun <T> query(sql: String, vararg args: Any?, map: (ResultSet) -> T): List<T> =
        prepare(sql, args).use { st -> st.executeQuery().use { rs -> buildList { while (rs.next()) add(map(rs)) } } }

    @Synchronized
    fun update(sql: String, vararg args: Any?): Int = prepare(sql, args).use { it.executeUpdate() }

    /** Runs [block] in one transaction: all of its writes are kept, or none when it throws. */
    @Synchronized
    fun <T> transaction(block: () -> T): T {
        connection.autoCommit = false
        try {
            return block().also { connection.commit() }
        } catch (e: Exception) {
            connection.rollback()
            throw e
        } finally {
            connection.autoCommit = true
        }
    }
}

/** A nullable REAL column; SQLite may hand back a whole number as Integer. */
internal fun ResultSet.getDoubleOrNull(column: String): Double? = (getObject(column) as Number?)?.toDouble()
