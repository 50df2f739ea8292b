/*
 * Shows the current navigation location on a swipe card. After the base class binds the card view,
 * the card observes the progress flow for the view's lifetime. It writes the location name of each
 * non-null update into the card's location text view, if the layout has that view.
 */
package talnolor

import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import de.talnolor.spf.R
import de.talnolor.utils.MemoryLeakFragmentCounter

/**
 * Swipe card showing the location of a navigated route
 */
class NavigateSwipeCard : NavigateCardFragmentBase<StartNavigationCard>() {
    override fun getCardClass(): Class<StartNavigationCard> = StartNavigationCard::class.java

    override fun getCardLayoutId() = de.talnolor.android.R.layout.haf_navigate_swipe_card_start

    init {
        // Each instance is added to the leak counter when it is constructed.
        MemoryLeakFragmentCounter.getInstance().add(this)
    }

    override fun bindCardContent(cardContent: View) {
        super.bindCardContent(cardContent)

        getProgressFlow().observe(viewLifecycleOwner, Observer {
            it?.run {
                val locationNameView =
                    cardContent.findViewById<TextView?>(R.id.text_navigate_card_location)
                locationNameView?.text = this.locationName
            }
        })
    }
}
