/*
 * Runnable that applies one deferred visibility or refresh change to a target given at
 * construction, with the change chosen by kind. Kind 0 targets a NavigationBannerView, 1 an
 * AbonnementFragment's swipe refresh, 2 a ConnectionDetailsScreen, and any other value a
 * NearbyLocationsFragment. The target must have the type its kind expects, or the cast throws
 * ClassCastException.
 */
package talnolor;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import de.talnolor.navigation.view.NavigationBannerView;
import de.talnolor.spf.R;
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;
import de.talnolor.utils.ViewUtils;

public final class UiUpdateTask implements Runnable {
    public final int kind;
    public final Object target;
    public final boolean visible;

    public UiUpdateTask(int n, Object o, boolean v) {
        kind = n;
        target = o;
        visible = v;
    }

    @Override
    public final void run() {

        switch (this.kind) {
            default: {
                // Shows the permission container and hides the refresh layout, or the reverse.
                NearbyLocationsFragment fragment = (NearbyLocationsFragment) this.target;
                boolean visible = this.visible;
                ViewUtils.setVisible(fragment.permissionContainer, visible);
                ViewUtils.setVisible(fragment.refreshLayout, !visible);
                return;
            }
            case 0: {
                NavigationBannerView navigationBannerView = (NavigationBannerView) this.target;
                boolean visible = this.visible;
                // The banner is shown only when realtime is enabled and visibility was requested.
                if (navigationBannerView.realtimeEnabled && visible) visible = true;
                else visible = false;
                ViewUtils.setVisible(navigationBannerView, visible);
                return;
            }
            case 1: {
                AbonnementFragment abonnementFragment = (AbonnementFragment) this.target;
                boolean visible = this.visible;
                // Starts refreshing only if not already refreshing; a show request during a
                // refresh changes nothing, and false stops the refresh.
                if (visible) {
                    SwipeRefreshLayout layout = abonnementFragment.swipeRefresh;
                    if (!layout.isRefreshing()) {
                        layout.setRefreshing(true);
                        return;
                    }
                }
                if (visible) {
                    int i = AbonnementFragment.DEFAULT_VALUE;
                } else {
                    abonnementFragment.swipeRefresh.setRefreshing(false);
                }
                return;
            }

            case 2: {
                ConnectionDetailsScreen connectionDetailsScreen = (ConnectionDetailsScreen) this.target;
                boolean visible = this.visible;
                SwipeRefreshLayout layout = connectionDetailsScreen.getSwipeRefreshLayout();
                // The refresh indicator is optional, and the overlay view follows the same flag.
                if (layout != null) layout.setRefreshing(visible);
                ViewUtils.setVisible(connectionDetailsScreen.requireView().findViewById(R.id.overlay), visible);
            }

        }
    }
}
