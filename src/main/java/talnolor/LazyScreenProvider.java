/*
 * Deferred producer keyed by kind. Kind 0 builds a ShowView transition for an event details
 * fragment, and kind 1 builds one for a network map fragment. Any other value returns the
 * connection details screen's current push abo.
 */
package talnolor;

import kotlin.jvm.functions.Function0;
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;
import talnolor.BaseFragment;

public final class LazyScreenProvider implements Function0 {
    public final int kind;
    public final BaseFragment owner;

    public LazyScreenProvider(BaseFragment actionFragment, int i) {
        this.kind = i;
        this.owner = actionFragment;
    }

    @Override
    public final Object invoke() {
        BaseFragment actionFragment = this.owner;
        int i = this.kind;
        // Each branch casts owner to the type its kind implies, so a mismatched pair throws
        // ClassCastException on invoke.
        if (i != 0) {
            if (i != 1) {
                ConnectionDetailsScreen connectionDetailsScreen = (ConnectionDetailsScreen) actionFragment;
                int defaultIndex = ConnectionDetailsScreen.DEFAULT_INDEX;
                return connectionDetailsScreen.currentPushAbo();
            }
            NetworkMapFragment networkMap = (NetworkMapFragment) actionFragment;
            return new Navigation.ViewTransition.ShowView(networkMap);
        }
        EventDetailsFragment eventDetails = (EventDetailsFragment) actionFragment;
        int emptyFlags = EventDetailsFragment.EMPTY_FLAGS;
        return new Navigation.ViewTransition.ShowView(eventDetails);
    }
}
