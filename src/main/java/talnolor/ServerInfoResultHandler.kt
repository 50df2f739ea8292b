package talnolor

import android.content.Context
import de.talnolor.hci.model.HCIResult

/**
 * Takes the answer of a server info request ([TalnolorServerInfoRequest]): an empty answer or one with
 * a service error fails. The answer's model carries no configuration values, so nothing is stored.
 */
class ServerInfoResultHandler {
    fun handleResult(result: HCIResult, context: Context) {
        AbstractStructuredDecoder.checkResultNotEmpty(result)
        AbstractStructuredDecoder.checkServiceErrors(result)
    }
}
