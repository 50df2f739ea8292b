package talnolor

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import de.talnolor.app.MainConfig
import de.talnolor.common.R
import de.talnolor.hci.model.HCICommon
import de.talnolor.hci.model.HCIConnection
import de.talnolor.hci.model.HCILocation
import de.talnolor.hci.model.HCILocationField
import de.talnolor.hci.model.HCILocationInput
import de.talnolor.hci.model.HCILocationType
import de.talnolor.hci.model.HCIServiceError
import de.talnolor.hci.model.HCIServiceMethod
import de.talnolor.hci.model.HCIServiceRequest
import de.talnolor.hci.model.HCIServiceRequest_LocMatch
import de.talnolor.hci.model.HCIServiceRequest_TripSearch
import de.talnolor.hci.model.HCIServiceResult_LocMatch
import de.talnolor.hci.model.HCIServiceResult_TripSearch
import de.talnolor.utils.hciVersion
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.HciStandInServer
import java.nio.file.Paths
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/**
 * The app's request path (HciRequestBuilder, HciRequestExecutor, the HCI model) against the stand-in server from
 * stubs/hci (started here on the port that haf_config_merge names in URL_HCI_SERVER).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = de.talnolor.AppStart.Host::class)
class HciStandInRequestTest {

    private lateinit var context: Context
    private lateinit var builder: HciRequestBuilder

    @Before
    fun setUp() {
        context = ApplicationProvider.getApplicationContext()
        // Only the construction of MainConfig matters here; the instance is not kept, and it is
        // made before the HciConfigFactory calls below.
        MainConfig(ConfigProperties(context))
        // An empty anonymous subclass, so the builder is used as declared, with no overrides.
        builder = object : HciRequestBuilder(
            hciVersion,
            context.resources.getString(R.string.haf_config_language_key3),
            HciConfigFactory.createAuthentication(),
            HciConfigFactory.createConfiguration(),
            HciConfigFactory.createClient(context),
        ) {}
    }

    private fun execute(req: HCIServiceRequest, method: HCIServiceMethod) = runBlocking {
        val result = HciRequestExecutor(context).execute(builder.buildServiceRequest(req, method))
        // single() fails the test when the answer holds no frame or several; a failed assertion
        // shows the server's errTxt.
        val frame = result.svcResL.single()
        assertEquals(frame.errTxt, HCIServiceError.OK, frame.err)
        frame.res
    }

    private fun match(text: String): List<HCILocation> {
        val req = HCIServiceRequest_LocMatch().apply {
            input = HCILocationInput().apply {
                field = HCILocationField.S
                loc = HCILocation().apply {
                    name = "$text?"
                    type = HCILocationType.S
                }
                // Up to 10 matches are asked for; the tests expect two for "platz" and exactly one
                // for each trip endpoint.
                maxLoc = 10
            }
        }
        return (execute(req, HCIServiceMethod.LOC_MATCH) as HCIServiceResult_LocMatch).match.locL
    }

    @Test
    fun partOfAStopNameMatchesTheStops() {
        val found = match("platz")
        assertEquals(listOf("Marktplatz", "Schillerplatz"), found.map { it.name })
        assertEquals(listOf("101", "107"), found.map { it.extId })
        // coordinates of the timetable, in micro degrees
        assertEquals(13379000, found[0].crd.x)
        assertEquals(52522500, found[0].crd.y)
    }

    @Test
    fun tripSearchReturnsConnectionsWithATransfer() {
        val from = match("Westend").single()
        val to = match("Universit").single()
        // Today's date as yyyyMMdd, so the timetable is searched on the day the test runs.
        val date = LocalDate.now().format(DateTimeFormatter.ofPattern("yyyyMMdd"))
        val req = HCIServiceRequest_TripSearch().apply {
            depLocL = mutableListOf(from)
            arrLocL = mutableListOf(to)
            outDate = date
            // 075500 is hhmmss; the size check expects as many connections as numF, and the first
            // Bus 35 after 07:55 leaves at 08:00.
            outTime = "075500"
            numF = 3
            maxChg = 2
        }
        val res = execute(req, HCIServiceMethod.TRIP_SEARCH) as HCIServiceResult_TripSearch
        val common = res.common
        assertEquals(3, res.outConL.size)
        for (con in res.outConL) {
            assertEquals("Westend", stopName(common, con.secL.first().dep.locX))
            assertEquals("Universität", stopName(common, con.secL.last().arr.locX))
            // sections join at the same stop, with time to change
            for (i in 1 until con.secL.size) {
                assertEquals(con.secL[i - 1].arr.locX, con.secL[i].dep.locX)
                // Times are fixed-width hhmmss strings, so string order is time order: 080400 <
                // 081000 leaves six minutes to change.
                assertTrue(con.secL[i - 1].arr.aTimeS < con.secL[i].dep.dTimeS)
            }
        }
        // Bus 35 leaves Westend every 20 minutes from 06:00 and reaches Hauptbahnhof after 4 minutes; Tram 1 leaves
        // there every 10 minutes from 05:00 and reaches Universität after 10 minutes.
        assertEquals(
            listOf("Bus 35 Westend 080000 Hauptbahnhof 080400", "Tram 1 Hauptbahnhof 081000 Universität 082000"),
            describe(common, res.outConL[0]),
        )
        // One change at Hauptbahnhof; the duration 002000 is the 20 minutes from 08:00 to 08:20.
        assertEquals(1, res.outConL[0].chg)
        assertEquals("002000", res.outConL[0].dur)
        // The second connection starts with the next Bus 35, 20 minutes after the first.
        assertEquals("082000", res.outConL[1].secL.first().dep.dTimeS)
    }

    /**
     * locX is an index into the common location list that all sections share.
     */
    private fun stopName(common: HCICommon, locX: Int) = common.locL[locX].name

    private fun describe(common: HCICommon, con: HCIConnection) = con.secL.map {
        "${common.prodL[it.jny.prodX].name} ${stopName(common, it.dep.locX)} ${it.dep.dTimeS} " +
            "${stopName(common, it.arr.locX)} ${it.arr.aTimeS}"
    }

    companion object {
        /**
         * Null until startStandIn has run, so stopStandIn does nothing if starting failed.
         */
        private var server: HciStandInServer? = null

        @JvmStatic
        @BeforeClass
        fun startStandIn() {
            // Reads the timetable from stubs/hci/standin; the working directory comes from the
            // hci.standin.dir property, or target/hci-standin if it is unset.
            val s = HciStandInServer(
                Paths.get("stubs/hci/standin/timetable.txt"),
                Paths.get(System.getProperty("hci.standin.dir", "target/hci-standin")),
            )
            // 8443 must be the port of the server URL the app's configuration names.
            s.start(8443)
            server = s
            // The build passes the same settings to the test JVM; they are set here too for runs from an IDE.
            if (System.getProperty("javax.net.ssl.trustStore") == null) {
                System.setProperty("javax.net.ssl.trustStore", s.trustStore().toAbsolutePath().toString())
                System.setProperty("javax.net.ssl.trustStorePassword", HciStandInServer.TRUST_STORE_PASSWORD)
                System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
            }
        }

        @JvmStatic
        @AfterClass
        fun stopStandIn() {
            server?.stop()
        }
    }
}
