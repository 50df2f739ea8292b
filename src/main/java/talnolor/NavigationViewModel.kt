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

    /**
     * Builds the cards of [connection]: the start card with the departure, then a card for each section (a ride's
     * card for a journey, else the section's card), so that every progress step has its card.
     */
    fun updateConnection(connection: Connection) {
        _cardData.value = listOf(StartNavigationCard(connection, progressState)) + (0 until connection.sectionCount).map {
            if (connection.getSection(it) is JourneySection) NavigateJourneyCardData(connection, it, progressState)
            else ConnectionNavigationCard(connection, it, progressState)
        }
    }
}
