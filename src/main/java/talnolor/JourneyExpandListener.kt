package talnolor

import de.talnolor.ui.view.ExpandView

/**
 * Expands and collapses the product line of a journey section in the details together with its
 * row ([provider]). Listeners of the same provider are equal, so a row gets only one.
 */
class JourneyExpandListener(val provider: ConnectionDetailsSection) : ExpandView.ExpandListener {

    override fun onExpandedChanged(expanded: Boolean) {
        provider.productLineView.setExpanded(expanded)
    }

    override fun equals(other: Any?): Boolean = other is JourneyExpandListener && other.provider === provider

    override fun hashCode(): Int = System.identityHashCode(provider)
}
