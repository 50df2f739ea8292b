package de.talnolor.maps.flyout

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import de.talnolor.data.TalnolorDataTypes
import de.talnolor.tracking.Webbug
import talnolor.WalkDirectionsFlyout
import java.util.Locale

/**
 * Base class for components that provide specific content to be shown in a flyout.
 */
abstract class FlyoutProvider(@JvmField val context2: Context) : LifecycleOwner {

    /** The context the provider was created with. */
    val context: Context
        get() = context2

    @JvmField
    val lifecycleRegistry = LifecycleRegistry(this)

    /**
     * Link back to the [Flyout] that is being used to display this provider's content.
     */
    @JvmField
    var flyout: Flyout? = null

    /**
     * The lifecycle starts at STARTED on construction, so observers added before onResumed see
     * STARTED first.
     */
    init {
        lifecycleRegistry.currentState = Lifecycle.State.STARTED
    }

    final override val lifecycle: Lifecycle get() = lifecycleRegistry

    /**
     * Creates the content View for the [Flyout].
     *
     * @return A non-null View.
     */
    abstract fun createView(inflater: ViewGroup): View?

    /** The static header of the [Flyout]; none by default. */
    open fun getHeaderView(): View? = null

    /** The header view the [Flyout] shows: [getHeaderView]. */
    open fun getDrawable2(): View? = getHeaderView()

    /** The footer of the [Flyout]; none by default. */
    open fun getFooterView(): View? = null

    /** The fragment shown when the [Flyout] is expanded; none by default. */
    open fun getContentFragment(): Fragment? = null

    /** Whether the [Flyout] may be expanded to show more content. */
    open fun canExpand(): Boolean = true
    open fun onCleared() {}

    /**
     * Returns the expand height of the flyout; [Flyout.ExpandHeight.REDUCED_HEIGHT] by default.
     */
    open fun isDirectionHidden(): Flyout.ExpandHeight = Flyout.ExpandHeight.REDUCED_HEIGHT

    /**
     * Returns the type used by the provider.
     */
    abstract fun getFlyoutType(): TalnolorDataTypes.FlyoutType

    /** The name of the flyout type, as it is tracked. */
    open val trackingFlyoutType: String
        get() = getFlyoutType().name

    /**
     * The lower-case name of the flyout type.
     */
    open fun getLocation(): String = getFlyoutType().name.lowercase(Locale.getDefault())

    /** The fragment of the expanded view: [getContentFragment]. */
    open fun hasExtendedView(): Fragment? = getContentFragment()

    /** Whether the location shown may be saved as a favourite; false unless a provider says so. */
    open fun isLocationFavorable(): Boolean = false
    /**
     * Every provider except WalkDirectionsFlyout counts as default unless overridden.
     */
    open fun isDefaultProvider(): Boolean = this !is WalkDirectionsFlyout
    open fun shouldTrack(count: Int): Boolean = true

    /**
     * Updates the expandable content of the [Flyout] if this provider is the active one.
     */
    fun detachProvider() {
        // Only the active provider may push content, so a provider replaced on the flyout cannot
        // overwrite the newer one's view.
        flyout?.takeIf { it.activeProvider == this }?.updateExpandableContent(this)
    }

    /**
     * Updates the static header of the [Flyout] if this provider is the active one.
     */
    fun getDescription() {
        flyout?.takeIf { it.activeProvider == this }?.updateStaticHeader(this)
    }

    /**
     * Updates header, expandable content and footer of the [Flyout] if this provider is the active one.
     */
    fun refreshAll() {
        // Header first, then expandable content, then footer; each step checks on its own that
        // this provider is still active.
        getDescription()
        detachProvider()
        flyout?.takeIf { it.activeProvider == this }?.updateFooter(this)
    }

    open fun onCollapsed() {
        // Passes 2 to shouldTrack for the collapsed event, 1 for expanded and 3 for closed, so
        // subclasses can filter per event.
        if (shouldTrack(2)) Webbug.trackEvent("mapflyout-collapsed")
    }

    open fun onExpanded() {
        if (shouldTrack(1)) Webbug.trackEvent("mapflyout-expanded")
    }

    open fun onResumed(owner: LifecycleOwner) {
        lifecycleRegistry.currentState = Lifecycle.State.RESUMED
    }

    /** The flyout of this provider was hidden. */
    open fun onHidden() {}

    /** The expanded content of this provider was hidden again. */
    open fun onExpandedContentHidden() {}

    /** A view shown below the flyout's content, or null for none. */
    open fun getBottomView(): View? = null

    open fun onClosed(finish: Boolean, animationRequest: Boolean) {
        if (shouldTrack(3)) Webbug.trackEvent("mapflyout-closed")
        // DESTROYED is final for a LifecycleRegistry; this provider's lifecycle cannot be moved
        // back to RESUMED afterwards.
        lifecycleRegistry.currentState = Lifecycle.State.DESTROYED
    }
}
