/*
 * Renames the user's push channel. The new name is written into the stored channel's JSON and sent
 * to the server, and the returned channel is stored both in memory and on disk. The keyboard is
 * then hidden and the screen navigates back.
 */
package talnolor

import de.talnolor.notification.registration.PushRegistrationHandler
import de.talnolor.utils.UiUtils
import de.talnolor.utils.hideKeyboard

suspend fun updateChannelCoroutine(
    aboTypeSettingFragment: PushChannelScreen,
    channelName: String
) {
    val cabo = ChannelLookup.getPushChannel(
        PushRegistrationHandler.instance.getUserId(aboTypeSettingFragment.context)
    )

    // With no stored channel the rename is skipped, but the screen still closes.
    if (cabo != null) {

        try {
            cabo.json.put("name", channelName)
            val newCabo: cabo = TalnolorSubscriptionRequest.updateChannel(
                aboTypeSettingFragment.requireContext(),
                PushRegistrationHandler.instance.getUserId(aboTypeSettingFragment.context),
                cabo,
                true
            )
            ChannelLookup.storePushChannel(
                PushRegistrationHandler.instance.getUserId(aboTypeSettingFragment.context),
                newCabo
            )
            ChannelLookup.saveChannel(aboTypeSettingFragment.context, newCabo)
        } catch (ex: Exception) {
            UiUtils.showToast(aboTypeSettingFragment.context, ex.message)
            // On any failure the message is shown as a toast and the screen stays open.
            return
        }
    }

    aboTypeSettingFragment.requireContext().hideKeyboard(aboTypeSettingFragment.nameInput)
    NavigationUtils.getNavigation(aboTypeSettingFragment).goBack()
}
