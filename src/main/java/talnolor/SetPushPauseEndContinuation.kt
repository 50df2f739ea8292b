/*
 * Sets the stored pause limit of one subscription through the dao. The limit is either cleared, or
 * it is first fetched from the server and then stored.
 */
package talnolor

import de.talnolor.notification.registration.PushRegistrationHandler
import de.talnolor.spf.R
import de.talnolor.utils.Text

suspend fun PushRepository.setPushPauseEnd(aboId: String, fetchFromServer: Boolean, pauseController: PushChannelHelper): PushChannelHelper.Result {
    // An unknown abo returns Success without writing anything.
    if (!dao.containsAbo(aboId)) {
        return PushChannelHelper.Result.Success
    }

    var pauseLimit: TalnolorDateTime? = null

    // Without a server fetch, pauseLimit stays null, so the stored limit is cleared.
    if (fetchFromServer) {
        val ids = arrayListOf(aboId)
        val abo = TalnolorSubscriptionRequest.getSubscriptionDetails(
            pauseController.context,
            PushRegistrationHandler.instance.getUserId(pauseController.context),
            ids
        ).stops.firstOrNull()

        // A missing server entry or a missing pauseLimit returns an Error and writes nothing.
        if (abo?.pauseLimit != null) {
            pauseLimit = abo.pauseLimit
        } else {
            return PushChannelHelper.Result.Error(Text.FromResource(R.string.haf_error_push_snooze_today_failed))
        }
    }

    dao.setPauseLimit(aboId, pauseLimit)
    return PushChannelHelper.Result.Success
}
