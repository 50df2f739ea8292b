/*
 * Splash task of type CLIENTUPDATE that checks the client's version state for the given activity
 * and starts a server-side evaluation when needed.
 */
package talnolor

import de.talnolor.utils.ClientInfoUtils
import talnolor.ClientInfoProvider as ClientInfoHelper
import androidx.appcompat.app.AppCompatActivity as ActivityHost

class ClientUpdateCheck : BaseSplashPolicy(TaskType.CLIENTUPDATE) {

    /**
     * Evaluates the server-side client info if the current version state isn't OK.
     */
    override suspend fun execute(activityHost: ActivityHost) {

        val clientInfo = ClientInfoHelper.getCurrentClientInfo(activityHost)
        // Any state other than OK starts the evaluation, and the evaluation is always passed the
        // ANNOTATED state.
        if (clientInfo.versionState != ClientInfo.VersionState.OK) {
            ClientInfoUtils.evaluateServersideClientInfo(
                activityHost,
                ClientInfo.VersionState.ANNOTATED,
            )
        }
    }
}
