/*
 * Observer used for three observations on a request screen fragment, with kind selecting the
 * handler. Kind 0 switches expanding of the map input layout on or off. Kind 1 activates the map
 * view model when a non-null MapState arrives. Any other kind expands or collapses the layout.
 */
package talnolor;

import de.talnolor.map.screen.MapScreen;
import de.talnolor.ui.view.RequestScreenMapInputLayout;
import androidx.lifecycle.Observer;

public final class RequestMapObserver implements Observer {
    public final int kind;
    public final RequestScreenFragment fragment;

    public RequestMapObserver(RequestScreenFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object o) {
        switch (this.kind) {
            case 0: {
                RequestScreenMapInputLayout layout = this.fragment.mapInputLayout;
                // When the layout is absent, the value is ignored.
                if (layout != null) {
                    layout.setExpandingEnabled((Boolean) o);
                }
                return;
            }
            case 1: {
                // The fragment is used through its MapScreen type to reach the map view model.
                MapScreen screen = this.fragment;
                MapState state = (MapState) o;
                // A null state is ignored and never deactivates the model.
                if (state != null) {
                    screen.getMapViewModel().setActive(true);
                }
                return;
            }
            default: {
                boolean expanded = (Boolean) o;
                RequestScreenMapInputLayout layout = this.fragment.mapInputLayout;
                // State 2 is expanded, state 1 is collapsed
                if (expanded) {
                    if (layout != null) {
                        ExpandingBehavior behavior = layout.expandingBehavior;
                        // Checking the current state first keeps repeated true values from
                        // restarting the expand animation.
                        if (behavior.state != 2) {
                            behavior.setState(2);
                            behavior.expand(true);
                        }
                    }
                } else if (layout != null) {
                    ExpandingBehavior behavior = layout.expandingBehavior;
                    if (behavior.state != 1) {
                        // Collapsing also notifies the behavior's callbacks before it animates,
                        // which expanding does not do.
                        behavior.setState(1);
                        behavior.callbacks.onCollapsing();
                        behavior.collapse(true);
                    }
                }
                return;
            }
        }
    }
}
