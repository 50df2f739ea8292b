/*
 * Each storage callback launches StorageListenerCoroutine in the view model's scope, so the work
 * is cancelled when the view model is cleared.
 */
package talnolor

import androidx.lifecycle.viewModelScope
import de.talnolor.ticketing.web.TicketStorage
import kotlinx.coroutines.launch

class TicketStorageListener(val owner: TicketOverviewViewModel) : TicketStorage.Callback {
    override fun run() {
        owner.viewModelScope.launch(block = StorageListenerCoroutine(owner))
    }
}
