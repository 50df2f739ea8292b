/*
 * Checks how JSON objects of the server's answer become app objects. product() parses one product
 * into an HCICommon and wraps it in a TalnolorProduct. The platform test parses an HCIPlatform and
 * maps it with PlatformMapper.
 */
package talnolor

import com.google.gson.Gson
import de.talnolor.data.TalnolorDataTypes.PlatformType
import de.talnolor.hci.model.HCICommon
import de.talnolor.hci.model.HCIPlatform
import org.junit.Assert.assertEquals
import org.junit.Test

/** Planner job: how products and platforms of the journey-planner server's answers become the app's data. */
class HciProductAndPlatformTest {

    private val gson = Gson()

    private fun product(json: String): TalnolorProduct {
        // The product sits in a one-item prodL next to a one-item icoL, so an icoX of 0 points at
        // an existing icon; the same parsed common is passed on with it.
        val common = gson.fromJson("""{"prodL":[$json],"icoL":[{"res":"prod_tram"}]}""", HCICommon::class.java)
        return TalnolorProduct(common.prodL[0], common)
    }

    @Test
    fun statisticsGiveTheShareOfJourneysOnTime() {
        val stats = product("""{"name":"Tram 1","icoX":0,"stat":{"cnt":10,"ont":9,"cncl":1}}""").statistics!!
        // 9 of 10 journeys on time gives 90; a product with no stat still yields statistics, with
        // -1 as its percentage.
        assertEquals(90, stats.onTimePercentage)
        assertEquals(1, stats.cancelledJourneyCount)
        assertEquals(-1, product("""{"name":"Tram 1"}""").statistics!!.onTimePercentage)
    }

    @Test
    fun theProductContextNamesTheJourneyAndCategory() {
        val tram = product("""{"name":"Tram 1","number":"1","prodCtx":{"num":"4711","catOut":" Tram ","line":"1"}}""")
        assertEquals("4711", tram.journeyNumber)
        // catOut " Tram " comes back trimmed; without prodCtx, the journey number and category are
        // empty strings rather than null.
        assertEquals("Tram", tram.category)
        assertEquals("1", tram.lineNumber)
        val bus = product("""{"name":"Bus 20"}""")
        assertEquals("", bus.journeyNumber)
        assertEquals("", bus.category)
    }

    @Test
    fun platformTypesOfTheServerMapToTheAppsTypes() {
        fun type(json: String) = PlatformMapper.toPlatform(gson.fromJson(json, HCIPlatform::class.java))!!.platformType
        assertEquals(PlatformType.PLATFORM, type("""{"type":"PL","txt":"3"}"""))
        assertEquals(PlatformType.GATE, type("""{"type":"GA","txt":"B12"}"""))
        assertEquals(PlatformType.UNKNOWN, type("""{"txt":"3"}"""))
    }
}
