package talnolor

import androidx.lifecycle.ViewModelProvider
import de.talnolor.data.IntervalPushAbo

/**
 * Opens the settings of a push subscription of a [NotificationFragment] once its request is
 * prepared: interval subscriptions in a [PushIntervalFragment] (edit mode, with the prepared
 * request), the others in a [PushSubscribeFragment].
 */
class EditSubscriptionCallback(private val fragment: NotificationFragment, private val actions: PushAboActions) :
    PushAboActions.Callback {
    override fun onDone() {
        val abo = actions.abo
        if (abo is IntervalPushAbo) {
            val scopeName = ViewModelScopes.scopeNameOf(fragment)
            val viewModel = ViewModelProvider(
                ViewModelScopes.viewModelStoreOwnerOf(fragment.requireActivity(), fragment, scopeName)
            ).get(PushAboViewModel::class.java)
            viewModel.loadAbo(abo, true)
            viewModel.reqParams = actions.requestParams
            NavigationUtils.getNavigation(fragment).showViewAt(PushIntervalFragment.newInstance(scopeName, null), 7)
        } else {
            DeferredActionRunnable(24, fragment, abo).run()
        }
    }
}
