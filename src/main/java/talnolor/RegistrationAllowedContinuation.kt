/*
 * Suspending check that returns true at once when the forced registration update on start is
 * configured. Otherwise it asks PushRegistrationHandler, on the IO dispatcher, whether this
 * context is registered on the server.
 */
package talnolor

import android.content.Context
import de.talnolor.app.MainConfig
import de.talnolor.notification.registration.PushRegistrationHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RegistrationAllowedContinuation(private val context: Context) : suspend (CoroutineScope) -> Boolean {

    override suspend fun invoke(scope: CoroutineScope): Boolean {
        if (MainConfig.instance.getBoolean("PUSH_FORCE_REGISTRATION_UPDATE_ON_START", false)) {
            return true
        }

        val isUpToDate = withContext(Dispatchers.IO) { PushRegistrationHandler.instance.isRegisteredOnServer(context) }

        // The expression reduces to registered or agreement not required or agreement given, so it
        // is false only for an unregistered device whose required user agreement is missing.
        return isUpToDate || !((!PushHelper.hasUserAgreement(context) || !MainConfig.instance.getBoolean("PUSH_USER_AGREEMENT_REQUIRED", false)) && MainConfig.instance.getBoolean("PUSH_USER_AGREEMENT_REQUIRED", false))
    }
}
