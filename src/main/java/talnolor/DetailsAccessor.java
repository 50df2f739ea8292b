/*
 * Function that maps a connection-details action item to its title; other argument types throw
 * ClassCastException.
 */
package talnolor;

import kotlin.jvm.functions.Function1;
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;

public final class DetailsAccessor implements Function1 {
    @Override
    public final Object invoke(Object actionItem) {
        return ((ConnectionDetailsScreen.ActionItem) actionItem).getTitle();
    }
}
