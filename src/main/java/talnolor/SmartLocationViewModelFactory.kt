/*
 * Builds the FavoriteLocationViewModel for the slot in provider.page, scoped to the fragment's
 * activity. The model is keyed by the slot type's string, so each slot gets its own instance.
 * ViewModelProvider only uses the factory's location when that key has no model yet.
 */
package talnolor

import androidx.lifecycle.ViewModelProvider
import de.talnolor.data.history.History
import de.talnolor.data.history.SmartLocationCandidate
import de.talnolor.data.history.SmartLocationResourceProvider

class SmartLocationViewModelFactory(
    private val fragment: BaseFragment,
    private val provider: OnboardingFavoriteView
): ()->FavoriteLocationViewModel {
    override fun invoke(): FavoriteLocationViewModel {
        val activity = fragment.requireActivity()
        val slot = provider.page
        val context = provider.context
        // stored quick access location first, then the template for this slot
        val items = History.getQuickAccessLocationHistory().items
        // slot.type is used as a list index. For example, with type 2 and two history items,
        // getOrNull(2) returns null, so the template at index 2 is used; if that index is also
        // missing, the result is the empty candidate.
        val location: SmartLocationCandidate = items.getOrNull(slot.type)?.data
            ?: SmartLocationResourceProvider(context).getTemplateItems().getOrNull(slot.type)
            ?: SmartLocationCandidate.empty
        return ViewModelProvider(activity, FavoriteLocationViewModel.Factory(location, true))
            .get(provider.page.type.toString(), FavoriteLocationViewModel::class.java)
    }
}
