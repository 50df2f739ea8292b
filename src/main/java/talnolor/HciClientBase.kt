/*
 * Request builder base that adds one static mapping from the app's share mode to the HCI share
 * mode.
 */
package talnolor

import de.talnolor.hci.model.HCIShareMode
import de.talnolor.utils.HciInterfaceAuthentication
import de.talnolor.utils.HciInterfaceClient
import de.talnolor.utils.HciInterfaceConfiguration

abstract class HciClientBase(
    version: String,
    language: String,
    authentication: HciInterfaceAuthentication,
    configuration: HciInterfaceConfiguration,
    client: HciInterfaceClient
) : HciRequestBuilder(version, language, authentication, configuration, client) {

    companion object {
        @JvmStatic
        fun toShareMode(mode: ShareMode): HCIShareMode {
            // Maps by ordinal: 0 gives TEXT_SMS, 1 gives TEXT, 2 gives TEXT_CAL, and any higher
            // ordinal falls back to TEXT.
            return when (mode.ordinal) {
                0 -> HCIShareMode.TEXT_SMS
                1 -> HCIShareMode.TEXT
                2 -> HCIShareMode.TEXT_CAL
                else -> HCIShareMode.TEXT
            }
        }
    }
}
