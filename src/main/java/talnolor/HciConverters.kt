package talnolor

import de.talnolor.hci.model.HCIErr
import de.talnolor.hci.model.HCIResult
import de.talnolor.hci.model.HCIServiceError
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter

/**
 * Helpers for reading HCI results.
 */
object HciConverters {

    /**
     * An HCI date, yyyyMMdd (e.g. "20240115"), as the start of that day.
     */
    @JvmStatic
    fun parseDate(date: String): TalnolorDateTime =
        TalnolorDateTime(LocalDate.parse(date, DateTimeFormatter.BASIC_ISO_DATE).atStartOfDay(ZoneId.systemDefault()))

    /**
     * An HCI time, HHmmss with an optional leading day offset dd (e.g. "143000", or "01003000" for 00:30 on the
     * next day), as a time hhmm that counts past 2400 for later days (2430); the seconds are dropped.
     */
    @JvmStatic
    fun parseTime(time: String): Int {
        val days = if (time.length > 6) time.substring(0, time.length - 6).toInt() else 0
        val hhmm = time.substring(time.length - 6, time.length - 2).toInt()
        return days * 2400 + hhmm
    }

    /**
     * The element at [index] of a list the HCI model refers to by index; null for a missing list, a null index or
     * an index outside the list.
     */
    @JvmStatic
    fun <T> getOrNull(list: List<T>?, index: Int?): T? =
        if (list == null || index == null || index < 0 || index >= list.size) null else list[index]

    /**
     * The error of a result and its service error [err]: null when both are OK or absent. A service error "Hnnn"
     * gives the kind H_nnn, a name the kinds share gives that kind, any other error CGI_FAIL; the message is the
     * error text of the frame that carries [err], else of the result.
     */
    @JvmStatic
    fun getError(result: HCIResult, err: HCIServiceError?): ErrorCode? {
        val resultErr = result.err
        if (resultErr != null && resultErr != HCIErr.OK) {
            val kind = if (resultErr == HCIErr.AUTH) ErrorCode.Kind.AUTHENTIFICTAION else ErrorCode.Kind.CGI_FAIL
            return ErrorCode(kind, resultErr.toString(), result.errTxt ?: resultErr.toString())
        }
        if (err == null || err == HCIServiceError.OK) {
            return null
        }
        val name = err.toString()
        val kindName = if (name.length > 1 && name[0] == 'H' && name.substring(1).all { it.isDigit() }) "H_" + name.substring(1) else name
        val kind = ErrorCode.Kind.values().firstOrNull { it.name == kindName } ?: ErrorCode.Kind.CGI_FAIL
        val text = result.svcResL.firstOrNull { it.err == err }?.errTxt ?: result.errTxt
        return ErrorCode(kind, name, text ?: name)
    }
}
