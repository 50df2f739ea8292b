package de.talnolor.android

import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import talnolor.TalnolorDateTime
import java.util.Calendar

/** The rules by which a link's query gives the request time (DeepLinkHandler.getQueryParams and parseDateTime). */
@RunWith(RobolectricTestRunner::class)
@Config(application = de.talnolor.AppStart.Host::class)
class DeepLinkParametersTest {
    private fun params(query: String) = DeepLinkHandler.getQueryParams(Uri.parse("https://127.0.0.1/?$query"))

    @Test fun dateAndTimeOfTheLinkAreTakenTwoDigitYearsAsThisCentury() {
        val time = DeepLinkHandler.parseDateTime(params("date=5.3.24&time=07:55"))!!
        assertEquals(listOf(2024, 3, 5, 7, 55), listOf(Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE).map { time.getField(it) })
    }

    @Test fun malformedValuesKeepNowAndNoDateOrTimeMeansNoTime() {
        val now = TalnolorDateTime()
        val time = DeepLinkHandler.parseDateTime(params("date=5.x&time="))!!
        // an empty value keeps its key (as null), so the time is still given: today, at the current time
        assertTrue(params("time=").containsKey("time"))
        assertEquals(now.getField(Calendar.DAY_OF_MONTH), time.getField(Calendar.DAY_OF_MONTH))
        assertEquals(now.getField(Calendar.HOUR_OF_DAY), time.getField(Calendar.HOUR_OF_DAY))
        assertNull(DeepLinkHandler.parseDateTime(params("S=Westend")))
    }
}
