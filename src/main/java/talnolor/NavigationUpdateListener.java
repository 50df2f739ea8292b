package talnolor;

import android.util.Log;

public final class NavigationUpdateListener implements ProgressSource.UpdateCallback {
    public final ProgressSource navigation;

    public NavigationUpdateListener(ProgressSource navigation) {
        this.navigation = navigation;
    }

    @Override
    public final void onUpdated() {
        // After an update the section tracking is reset, and the index moves to the last of the
        // sections updateSections collects from 0: the first one that has not ended yet.
        // Navigation continues only if that section is still ahead; otherwise it stops.
        if (navigation.connection != null) {
            NavigationBridge manager = (NavigationBridge)navigation;
            manager.tracker.release();
            manager.sectionIndex = 0;
            manager.updateSections();
            manager.sectionIndex = manager.getSectionCount() - 1;
            if (manager.hasNextSection()) {
                navigation.notifyEvent(ConnectionStatus.CONNECTION_UPDATED);

                // A user-paused navigation stays paused after the update.
                if (!navigation.paused) {
                    navigation.resume();
                }
                return;
            }
        }

        Log.i("NavigationManager", "Navigation ended after update");
        navigation.stop(true);
    }

    @Override
    public final void onError(CharSequence err) {
        Log.e("NavigationManager", "Error in init from update: " + err);
    }
}
