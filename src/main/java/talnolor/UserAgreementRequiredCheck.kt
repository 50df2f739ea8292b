/*
 * Requires the agreement only when config enables it (default true) and neither a stored agreement
 * nor push permission exists.
 */
package talnolor

import android.content.Context
import de.talnolor.app.MainConfig

suspend fun isUserAgreementRequired(context: Context): Boolean {
    val instance = MainConfig.instance
    return instance.getBoolean("PUSH_USER_AGREEMENT_REQUIRED", true) &&
        !PushHelper.hasUserAgreement(context) &&
        !TalnolorSubscriptionRequest.isPushAllowed(context)
}
