/*
 * Handles a change of the push user agreement. A value equal to the stored agreement does nothing.
 * Agreeing stores the user_agreement flag and calls the accepted listener. Withdrawing sets up a
 * progress dialog whose dismissal is tied to a PushSubscriptionRemover, then launches the removal
 * task in the remover's scope on the main dispatcher.
 */
package talnolor

import android.app.ProgressDialog
import de.talnolor.spf.R

class UserAgreementListener(
    val fragment: PushSettingsFragment.PushItem,
    agreementAction: AgreementAcceptedAction?
) : CancellableListener {
    val cancellationSignal: PushSettingsFragment.AgreementDialog.Listener? = agreementAction

    override fun onAgreementChanged(agreed: Boolean) {
        if (agreed == PushHelper.hasUserAgreement(fragment.settingsFragment.context)) return
        if (agreed) {
            PushHelper.setBoolean(fragment.settingsFragment.context, "user_agreement", true)
            cancellationSignal?.onAccepted()
        } else {
            val remover = PushSubscriptionRemover(fragment.settingsFragment.requireContext(), fragment.settingsFragment)
            val dialog = ProgressDialog(fragment.settingsFragment.activity)
            dialog.setMessage(fragment.settingsFragment.getString(R.string.haf_settings_push_remove_loading))
            dialog.setOnDismissListener(RemovalDismissListener(remover))
            val callback = RemovalCallback(this, dialog)
            CoroutineLauncher.launch(remover.scope, MainDispatcherHolder.dispatcher, 0, RemovePushTask(callback, remover, null), 2)
        }
    }

    override fun onCancel() {}
}
