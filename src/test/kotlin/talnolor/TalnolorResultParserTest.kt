package talnolor

import de.talnolor.hci.model.HCISubscrDays
import de.talnolor.hci.model.HCISubscrError
import de.talnolor.hci.model.HCISubscrResultStatus
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

/** Push job: how the server's subscription answers become the app's interval days and errors. */
class TalnolorResultParserTest {

    @Test
    fun weekdayNeedsTwoSelectedDatesCountedFromTheBeginDate() {
        // 2026-12-17 is a Thursday (index 3, Monday = 0); Thursday is selected twice, Friday once
        val days = HCISubscrDays().apply {
            beginDate = "20261217"
            selectedDays = "11000001"
        }
        assertArrayEquals(
            booleanArrayOf(false, false, false, true, false, false, false),
            TalnolorResultParser.toWeekdays(days)
        )
    }

    @Test
    fun knownExternalErrorsGetTheirOwnCodes() {
        fun codeFor(error: HCISubscrError?) = assertThrows(TalnolorException::class.java) {
            TalnolorResultParser.throwForStatus(HCISubscrResultStatus().apply { externalError = error }, "failed")
        }.code
        assertEquals(-10, codeFor(HCISubscrError.NO_SUCH_CHANNEL))
        assertEquals(-9, codeFor(HCISubscrError.NO_SUCH_USER))
        assertEquals(-2, codeFor(null))
    }
}
