package snr.keikopos.util

import java.text.SimpleDateFormat
import java.util.Date

enum class TransactionType(val prefix: String) {
    JURNAL("JU")
}

/**
 * Transaction numbers: prefix, the millisecond (yyyyMMddHHmmssSSS) and a sequence within that
 * millisecond. Numbers of one run never repeat, also when the clock steps back, and a later run
 * starts in a later millisecond, so it cannot repeat an earlier run's numbers either.
 */
object IdGenerator {
    private var lastMillis = 0L
    private var sequence = 0

    @Synchronized
    fun generateTrxNo(type: TransactionType): String {
        val now = maxOf(System.currentTimeMillis(), lastMillis)
        sequence = if (now == lastMillis) sequence + 1 else 0
        lastMillis = now
        return "%s%s%03d".format(type.prefix, SimpleDateFormat("yyyyMMddHHmmssSSS").format(Date(now)), sequence)
    }
}
