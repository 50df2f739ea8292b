package talnolor

import androidx.arch.core.util.Function

/**
 * Picks the card of [fragment] out of all cards of the navigation: the one at its card index, if it
 * is of its card class.
 */
class CardTransform<CardType : NavigationCard>(private val fragment: NavigateCardFragmentBase<CardType>) :
    Function<List<NavigationCard>?, CardType?> {
    override fun apply(input: List<NavigationCard>?): CardType? {
        val card = input?.getOrNull(fragment.requireArguments().getInt("de.talnolor.arguments.CARD_INDEX"))
        return if (fragment.getCardClass().isInstance(card)) fragment.getCardClass().cast(card) else null
    }
}
