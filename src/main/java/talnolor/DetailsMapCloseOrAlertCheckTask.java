/*
 * Mode 0 closes the map on a connection details screen with a fade. It removes the map fragment,
 * fades the detail container back in (and the sticky container when it is visible), and marks the
 * map as animating. Any other mode checks whether the current connection has a push subscription
 * or a stored alert, and then posts that flag to the UI thread in a ConnectionDetailsUiTask.
 */
package talnolor;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import de.talnolor.android.R;
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.ViewUtils;

/**
 * Runs one of two tasks on a {@link ConnectionDetailsScreen}, selected by the mode.
 */
public final class DetailsMapCloseOrAlertCheckTask implements Runnable {
    /**
     * 0 selects the map-closing job; any other value selects the push and alert check.
     */
    public final int mode;
    public final ConnectionDetailsScreen screen;

    public DetailsMapCloseOrAlertCheckTask(ConnectionDetailsScreen connectionDetailsScreen, int mode) {
        this.mode = mode;
        this.screen = connectionDetailsScreen;
    }

    @Override
    public final void run() {
        boolean hasPushOrAlert = false;
        switch (this.mode) {
            case 0:
                final ConnectionDetailsScreen detailsScreen = this.screen;
                // While the map is animating, this branch does nothing; it sets the flag itself at
                // its end, so a second run before the flag is cleared has no effect.
                if (!detailsScreen.getMapAnimating()) {
                    BaseFragment baseFragment = detailsScreen.getMapScreen();
                    if (baseFragment != null) {
                        baseFragment.unbind();
                    }
                    androidx.fragment.app.FragmentManager childFragmentManager = detailsScreen.getChildFragmentManager();
                    androidx.fragment.app.FragmentTransaction transaction = childFragmentManager.beginTransaction();
                    // Sets a fade-in for the entering fragment and a fade-out for the exiting one;
                    // the zeros give no pop-enter or pop-exit animation.
                    transaction.setCustomAnimations(R.anim.haf_fade_in, R.anim.haf_fade_out, 0, 0);
                    transaction.remove(detailsScreen.getMapScreen());
                    transaction.commit();
                    View view = detailsScreen.getDetailContainer();
                    // Without a detail container the fades are skipped, but the banner setting and
                    // the animating flag are still applied.
                    if (view != null) {
                        view.setVisibility(View.VISIBLE);
                        Animation loadAnimation = AnimationUtils.loadAnimation(detailsScreen.getContext(), R.anim.haf_fade_in);
                        loadAnimation.setAnimationListener(detailsScreen.new MapFadeInListener());
                        detailsScreen.getDetailContainer().startAnimation(loadAnimation);
                        // The sticky container only gets a fade-in when it is already visible, and
                        // its listener is built with true.
                        if (ViewUtils.isVisible(detailsScreen.getStickyContentContainer())) {
                            Animation loadAnimation2 = AnimationUtils.loadAnimation(detailsScreen.getContext(), R.anim.haf_fade_in);
                            loadAnimation2.setAnimationListener(detailsScreen.new VisibilityAnimationListener(true));
                            detailsScreen.getStickyContentContainer().startAnimation(loadAnimation2);
                        }
                    }
                    ScreenUtils.setNavigationBannerSupported(detailsScreen.requireActivity(), detailsScreen.supportsNavigationBanner());
                    detailsScreen.setMapAnimating(true);
                    return;
                }
                return;
            default:
                Connection connection = screen.currentConnection();
                // hasPushOrAlert stays false without a connection. Otherwise it is true when the
                // connection has a push subscription or is in the alert store.
                if (connection != null) {
                    PushRepository repository = PushRepository.getInstance();
                    boolean isSubscribed = repository.isSubscribed(connection);
                    AlertManager alertManager = AlertManager.getInstance(screen.getContext());
                    boolean hasAlert;
                    // The store lookup runs while holding the AlertManager instance's monitor.
                    synchronized (alertManager) {
                        hasAlert = alertManager.alertStore.contains(connection);
                    }
                    if (isSubscribed || hasAlert) {
                        hasPushOrAlert = true;
                    }
                }
                // Runs whether or not a connection was found and hands the flag to the UI thread,
                // so this branch does not touch views itself.
                AppUtils.runOnUiThread(new ConnectionDetailsUiTask(screen, hasPushOrAlert, 1));
        }
    }
}
