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
public final class ConnectionDetailsTask2 implements Runnable {
    /**
     * Mode 0 runs the map-to-content transition; every other value runs the subscription check.
     */
    public final int mode;
    public final ConnectionDetailsScreen screen;

    public ConnectionDetailsTask2(ConnectionDetailsScreen connectionDetailsScreen, int i) {
        this.mode = i;
        this.screen = connectionDetailsScreen;
    }

    @Override
    public final void run() {
        boolean z = false;
        switch (this.mode) {
            case 0:
                final ConnectionDetailsScreen detailsScreen = this.screen;
                // Runs only while animatingMap is false. The flag is set at the end, so a repeated
                // run does nothing until it is cleared again.
                if (!detailsScreen.animatingMap) {
                    BaseFragment baseFragment = detailsScreen.mapScreen;
                    if (baseFragment != null) {
                        baseFragment.unbind();
                    }
                    androidx.fragment.app.p childFragmentManager = detailsScreen.getChildFragmentManager();
                    androidx.fragment.app.a aVar = new androidx.fragment.app.a(childFragmentManager);
                    aVar.b = R.anim.haf_fade_in;
                    aVar.c_3 = R.anim.haf_fade_out;
                    aVar.d = 0;
                    aVar.e = 0;
                    aVar.n(detailsScreen.mapScreen);
                    aVar.g();
                    View view = detailsScreen.contentContainer;
                    // Both fade-ins need contentContainer to exist; the sticky container also has
                    // to be visible.
                    if (view != null) {
                        view.setVisibility(View.VISIBLE);
                        Animation loadAnimation = AnimationUtils.loadAnimation(detailsScreen.getContext(), R.anim.haf_fade_in);
                        loadAnimation.setAnimationListener(detailsScreen.new ContentAnimationListener());
                        detailsScreen.contentContainer.startAnimation(loadAnimation);
                        if (ViewUtils.isVisible(detailsScreen.stickyContainer)) {
                            Animation loadAnimation2 = AnimationUtils.loadAnimation(detailsScreen.getContext(), R.anim.haf_fade_in);
                            loadAnimation2.setAnimationListener(detailsScreen.new StickyAnimationListener(true));
                            detailsScreen.stickyContainer.startAnimation(loadAnimation2);
                        }
                    }
                    BannerUtils.setNavigationActivated(detailsScreen.requireActivity(), detailsScreen.supportsNavigationBanner());
                    detailsScreen.animatingMap = true;
                    return;
                }
                return;
            default:
                final ConnectionDetailsScreen screen = this.screen;
                int index = ConnectionDetailsScreen.DEFAULT_INDEX;
                Connection connection = screen.getConnection();
                // z stays false without a connection. Otherwise it is true when the connection has
                // a push subscription or is in the alert store.
                if (connection != null) {
                    PushRepository repository = PushRepository.getInstance();
                    boolean isSubscribed = repository.isSubscribed(connection);
                    AlertManager alertManager = AlertManager.getInstance(screen.getContext());
                    boolean hasAlert;
                    // alertStore is read while holding the AlertManager's monitor.
                    synchronized (alertManager) {
                        hasAlert = alertManager.alertStore.contains(connection);
                    }
                    if (isSubscribed || hasAlert) {
                        z = true;
                    }
                }
                // The result reaches the screen through runOnUiThread, wrapped in
                // ConnectionDetailsUiTask with mode 1.
                AppUtils.runOnUiThread(new ConnectionDetailsUiTask(screen, z, 1));
        }
    }
}
