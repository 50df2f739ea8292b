/*
 * Process-wide singleton that bound views and adapters call to open feed and item detail screens,
 * show messages and change channel subscriptions. createInstance must run before getInstance,
 * which otherwise throws; each call to createInstance replaces the held instance, and both methods
 * are synchronized on the class.
 */
package de.talnolor.ui.news.viewmodel;

import android.support.annotation.NonNull;

import de.talnolor.app.AppContext;
import de.talnolor.data.rss.ChannelStore;
import de.talnolor.data.rss.RssChannel;
import de.talnolor.data.rss.RssItem;
import de.talnolor.f.HostFragment;
import de.talnolor.h.ConfirmDialog;
import de.talnolor.proguard.KeepViewModel;
import de.talnolor.ui.news.b.FeedDetailsScreen;
import de.talnolor.ui.news.b.ItemDetailsScreen;
import de.talnolor.utils.ViewUtils;

/**
 * Combines actions that are called from views and list adapters.
 */
@KeepViewModel
public class Actions {

    private static Actions instance;

    final AppContext app;

    public static synchronized void createInstance(AppContext app) {
        Actions.instance = new Actions(app);
    }

    @NonNull
    public static synchronized Actions getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Actions.createInstance() must be called before.");
        }

        return instance;
    }

    private Actions(AppContext app) {
        this.app = app;
    }

    /**
     * Shows the details screen of the given channel.
     */
    public void showFeedDetails(RssChannel channel) {

        HostFragment host = app.getScreenManager().getHost();
        app.getScreenManager().showScreen(new FeedDetailsScreen(app, host, channel), host, 7);
    }

    /**
     * Shows the details screen of the given item.
     */
    public void showItemDetails(RssItem item) {
        // Item details always open with full-screen mode switched off.
        FeedDetailsScreen.setFullScreen(false);
        HostFragment host = app.getScreenManager().getHost();
        app.getScreenManager().showScreen(new ItemDetailsScreen(app, host, item), host, 7);
    }

    public void showErrorMessage(String message) {
        // A null message is ignored rather than shown.
        if (message != null) {
            ViewUtils.showMessage(app.getContext(), message, false);
        }
    }

    public static void updateAndShowAutoDisplayItem(AppContext app, AutoDisplayCallback callback) {
        // Re-creates the singleton with this app before the task starts, replacing any earlier
        // instance.
        Actions.createInstance(app);
        new AutoDisplayTask(true, app, callback).start(app.getContext());
        //make sure to inform caller if there's no work to do.
        if (!new ChannelStore(app.getContext()).hasSubscriptions()) {
            // The callback gets null at once when there are no subscriptions; this check runs
            // after the task has already been started.
            callback.onResult(null);
        }
    }

    public void toggleSubscription(RssChannelViewModel viewModel) {

        // An empty subscription key means the channel is not subscribed yet, so this call
        // subscribes it.
        boolean enableSubscription = viewModel.getChannel().getSubscriptionKey().length() == 0;
        if (enableSubscription) {
            // Subscribing goes through a confirmation dialog first; unsubscribing runs the task
            // directly.
            ConfirmDialog.show(app.getContext(), new ToggleCallback(this, viewModel));
        } else {
            new SubscribeTask(this, viewModel).execute();
        }
    }
}
