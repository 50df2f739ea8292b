package talnolor

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Shared by the navigation map and its cards: the cards of the navigated connection and the
 * progress of the navigation.
 */
class NavigationViewModel : ViewModel() {
    val progressState = MutableLiveData<NavigationProgress>()

    private val _cardData = MutableLiveData<List<NavigationCard>>(emptyList())
    val cardData: LiveData<List<NavigationCard>> = _cardData

    /** Builds the cards of [connection]: the start card with the departure. */
    fun updateConnection(connection: Connection) {
        _cardData.value = listOf(ConnectionNavigationCard2(connection, progressState))
    }
}
