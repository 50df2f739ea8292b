package talnolor

import de.talnolor.notification.registration.PushRegistrationHandler
import de.talnolor.utils.AppUtils
import de.talnolor.utils.UiUtils

suspend fun updateChannelCoroutine(
    aboTypeSettingFragment: PushChannelScreen,
    channelName: String
) {
    // The channel is looked up by the current push user id; if none is stored, the rename is
    // skipped but the screen still closes.
    val cabo = PushAboStore.findChannel(
        PushRegistrationHandler.getInstance().getUserId(aboTypeSettingFragment.context)
    )

    if (cabo != null) {

        try {
            // The new name is written into the stored JSON before the update request, so the
            // request carries the new name.
            cabo.json.put("name", channelName)
            val newCabo: cabo = TalnolorSubscriptionRequest.updateChannel(
                aboTypeSettingFragment.requireContext(),
                PushRegistrationHandler.getInstance().getUserId(aboTypeSettingFragment.context),
                cabo,
                true
            )
            PushAboStore.save(
                PushRegistrationHandler.getInstance().getUserId(aboTypeSettingFragment.context),
                newCabo
            )
            PushAboStore.update(aboTypeSettingFragment.context, newCabo)
        } catch (ex: Exception) {
            UiUtils.showToast(aboTypeSettingFragment.context, ex.message)
            return
        }
    }

    AppUtils.hideKeyboard(
        aboTypeSettingFragment.requireContext(),
        aboTypeSettingFragment.nameInput
    )
    CollectionUtils2.getNavigation(aboTypeSettingFragment).goBack()
}
