package talnolor

import standin.HciStandInServer
import java.nio.file.Path
import java.nio.file.Paths

/**
 * The stand-in server of stubs/hci (with its own [timetable] unless a test gives another), started for a test class on
 * the port that URL_HCI_SERVER in haf_config_merge names.
 */
object StandIn {
    fun start(timetable: Path = Paths.get("stubs/hci/standin/timetable.txt")): HciStandInServer = HciStandInServer(
        timetable,
        Paths.get(System.getProperty("hci.standin.dir", "target/hci-standin")),
    ).also { it.start(8443) }
}
