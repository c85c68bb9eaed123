package snr.keikopos.feature.akuntansi.jurnal

import snr.keikopos.global.ToastLevel
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.Locale

/** Dates are yyyy-MM-dd text, today by default; the rest describes an idle screen. */
data class ProsesJurnalState(
    val startDate: String = LocalDate.now().toString(),
    val endDate: String = LocalDate.now().toString(),
    val isProcessing: Boolean = false,
    val isDone: Boolean = false,
    val progress: Float = 0f,
    val status: String = "",
    val jurnalCreated: Int = 0,
    val jurnalError: Int = 0,
    val errorMessages: List<String> = emptyList(),
    val toastMessage: String? = null,
    val toastLevel: ToastLevel = ToastLevel.Success
)

/** Days from [start] to [end], both counted: 1 for one day, 0 or less when [end] is before [start]. */
internal fun daysBetween(start: String, end: String): Int =
    ChronoUnit.DAYS.between(LocalDate.parse(start), LocalDate.parse(end)).toInt() + 1

internal fun dateAtDay(start: String, day: Int): String = LocalDate.parse(start).plusDays(day.toLong()).toString()

/** yyyy-MM-dd as "17 Des 2026"; text that is no such date is shown as it is. */
internal fun formatDateDisplay(date: String): String = runCatching {
    LocalDate.parse(date).format(DateTimeFormatter.ofPattern("d MMM yyyy", Locale.forLanguageTag("id-ID")))
}.getOrDefault(date)
