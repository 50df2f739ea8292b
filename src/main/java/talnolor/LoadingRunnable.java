package talnolor;

/**
 * Shows or ends the loading state of the nearby locations list: the empty view shows its progress
 * while loading, and a running swipe refresh ends with the loading.
 */
public final class LoadingRunnable implements Runnable {
    public final NearbyLocationsFragment fragment;
    public final boolean loading;
    public final int mode;

    public LoadingRunnable(NearbyLocationsFragment fragment, boolean loading, int mode) {
        this.fragment = fragment;
        this.loading = loading;
        this.mode = mode;
    }

    @Override
    public final void run() {
        if (fragment.emptyView != null) {
            fragment.emptyView.setProgressMode(loading);
        }
        if (!loading && fragment.refreshLayout != null) {
            fragment.refreshLayout.setRefreshing(false);
        }
    }
}
