/*
 * Builds six SubscriptionGroup view models (single, interval, region and journey push, reminders
 * and RSS channels) and exposes them to layouts together with bindable flags that decide which
 * groups are visible. All groups read from one shared NotificationSettings object, listAdapter.
 * update() reloads it on a background thread, then returns to the UI thread to feed each group its
 * list and notify dependent properties. Pause toggling, deletion and opening a subscription go
 * through async tasks and listener classes that receive this list. The context must be an Activity
 * because results are posted back with runOnUiThread, and startListenForUpdates must run before
 * stopListenForUpdates.
 */
package de.talnolor.ui.notification.viewmodel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.CompoundButton;

import de.talnolor.android.pkp.R;
import talnolor.AppSettings;
import de.talnolor.data.PushAbo;
import de.talnolor.data.TimeOfDay;
import de.talnolor.data.request.connection.ConnectionRequest2;
import de.talnolor.data.rss.RssChannel;
import de.talnolor.net.DownloaderFactory;
import de.talnolor.net.FeedDownloader;
import de.talnolor.notification.service.AboManager;
import de.talnolor.notification.service.ConnectionListGetterTask;
import de.talnolor.notification.service.PauseNotificationTask;
import de.talnolor.notification.storage.StoredNotification;
import de.talnolor.ui.notification.adapter.NotificationSettings;

/**
 * <p>
 * View model layer for the notification screen.
 * <p>
 * Provides a set of {@link SubscriptionGroup} for every subscription type (single, interval, journey and region pushs,
 * rss channels and reminders).
 */
public class SubscriptionList extends BaseObservable {

    /**
     * Receives UI requests from this model: showing or hiding progress, showing a progress dialog,
     * and opening a connection request or a push subscription.
     */
    SubscriptionListController controller;
    Context context;
    /**
     * Guards update() against overlapping reloads. It is set before the background thread starts
     * and cleared only in the UI-thread runnable, so a second call during a reload returns at once
     * and shows no progress.
     */
    boolean updating;

    private UpdateReceiver updateReceiver;
    private SwipeRefreshLayout.OnRefreshListener refreshListener;
    /**
     * Single data source for every group and for the alarm pause state; groups only ever receive
     * lists taken from it.
     */
    NotificationSettings listAdapter;

    // Groups
    SubscriptionGroup<PushAbo> singlePushGroup;
    SubscriptionGroup<PushAbo> intervalPushGroup;
    SubscriptionGroup<PushAbo> journeyPushGroup;
    SubscriptionGroup<PushAbo> regionPushGroup;
    SubscriptionGroup<RssChannel> rssPushGroup;
    private SubscriptionGroup<StoredNotification> reminderGroup;

    /**
     * Every group gets its own presenter and group listener, each given this list. Groups stay
     * empty until the first update() or setData call.
     */
    public SubscriptionList(Context context, SubscriptionListController controller,
                            SwipeRefreshLayout.OnRefreshListener refreshListener) {
        this.context = context;
        this.controller = controller;
        this.refreshListener = refreshListener;

        listAdapter = new NotificationSettings(context);

        singlePushGroup = new SubscriptionGroup<>(context,
                new PushEntryPresenter(this), new SinglePushGroupListener(this));
        intervalPushGroup = new SubscriptionGroup<>(context,
                new PushEntryPresenter(this), new IntervalPushGroupListener(this));
        regionPushGroup = new SubscriptionGroup<>(context,
                new PushEntryPresenter(this), new RegionPushGroupListener(this));
        journeyPushGroup = new SubscriptionGroup<>(context,
                new PushEntryPresenter(this), new JourneyPushGroupListener(this));
        reminderGroup = new SubscriptionGroup<>(context,
                new ReminderEntryPresenter(this), new ReminderGroupListener(this));
        rssPushGroup = new SubscriptionGroup<>(context,
                new RssPushEntryPresenter(this), new RssPushGroupListener(this));
    }

    public SubscriptionGroup getSinglePushGroup() {
        return singlePushGroup;
    }

    public SubscriptionGroup getIntervalPushGroup() {
        return intervalPushGroup;
    }

    public SubscriptionGroup getRegionPushGroup() {
        return regionPushGroup;
    }

    public SubscriptionGroup getJourneyPushGroup() {
        return journeyPushGroup;
    }

    public SubscriptionGroup getReminderGroup() {
        return reminderGroup;
    }

    public SubscriptionGroup getRssPushGroup() {
        return rssPushGroup;
    }

    public int[] getColorSchemeResources() {
        return new int[]{R.color.haf_accent};
    }

    public SwipeRefreshLayout.OnRefreshListener getOnRefreshListener() {
        return refreshListener;
    }

    /**
     * Swipe refresh is offered only when both the feature check and the push swipe-refresh setting
     * are true.
     */
    public boolean isSwipeRefreshEnabled() {
        AppSettings settings = AppSettings.getInstance();
        return settings.hasFeature(Integer.MAX_VALUE) && settings.isPushSwipeRefreshEnabled();
    }

    /**
     * The progressDialog flag only decides whether progress is shown. Progress is hidden on the UI
     * thread after every reload, shown or not.
     */
    public void update(boolean progressDialog) {
        if (updating) {
            return;
        }

        updating = true;
        if (progressDialog) {
            controller.showProgress(true);
        }

        // The data is reloaded off the UI thread; setData refreshes adapters on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // listAdapter is reloaded first; all groups then read that reloaded state, so
                // this order must be kept.
                listAdapter.reload();

                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        controller.showProgress(false);

                        // Groups are filled before notifyDataChanged because the availability
                        // getters read each group's subscription count.
                        reloadPushGroups();
                        reloadReminderGroup();
                        reloadRssGroup();

                        notifyDataChanged();
                        updating = false;
                    }
                });
            }
        }).start();
    }

    /**
     * Must run after listAdapter.reload(), since each push group takes its list straight from
     * listAdapter.
     */
    final void reloadPushGroups() {
        singlePushGroup.setData(listAdapter.getSinglePushAbos());
        intervalPushGroup.setData(listAdapter.getIntervalPushAbos());
        regionPushGroup.setData(listAdapter.getRegionPushAbos());
        journeyPushGroup.setData(listAdapter.getJourneyPushAbos());
    }

    final void reloadReminderGroup() {
        reminderGroup.setData(listAdapter.getReminders());
    }

    final void reloadRssGroup() {
        rssPushGroup.setData(listAdapter.getRssChannels());
    }

    /**
     * Notifies properties, that indirectly depends on notification data.
     */
    final void notifyDataChanged() {
        notifyPropertyChanged(80);
        notifyPropertyChanged(84);
        notifyPropertyChanged(7);
        notifyPropertyChanged(38);
        notifyPropertyChanged(29);
        notifyPropertyChanged(62);
        notifyPropertyChanged(10);
    }

    public boolean isHideGlobalPause() {
        return AppSettings.getInstance().hideGlobalPause();
    }

    @Bindable
    public boolean isHideHint() {
        // The hint is hidden as soon as any single group is available. For example, with only
        // reminders enabled and one stored reminder, isRemindersAvailable is true and so this
        // returns true.
        return isSinglePushAvailable() || isIntervalPushAvailable()
                || isJourneyPushAvailable() || isRegionPushAvailable()
                || isRemindersAvailable() || isRssPushAvailable();
    }

    @Bindable
    public boolean isSinglePushAvailable() {
        // All three conditions must hold. With the flag enabled, limited mode off, empty groups
        // hidden and a count of 0, this returns false and the group is hidden.
        return !AppSettings.getInstance().isLimitedPushMode()
                && AppSettings.getInstance().isPushFlagEnabled(1)
                && (AppSettings.getInstance().isPushShowEmptyGroups() || singlePushGroup
                .getSubscriptionCount() > 0);
    }

    @Bindable
    public boolean isIntervalPushAvailable() {
        return !AppSettings.getInstance().isLimitedPushMode()
                && AppSettings.getInstance().isIntervalPushEnabled()
                && (AppSettings.getInstance().isPushShowEmptyGroups() || intervalPushGroup
                .getSubscriptionCount() > 0);
    }

    @Bindable
    public boolean isJourneyPushAvailable() {
        AppSettings settings = AppSettings.getInstance();
        // Journey and region groups use isExtendedPushEnabled and isShowEmptyPushGroups rather
        // than the limited-mode check and isPushShowEmptyGroups used by the other push groups.
        return settings.isExtendedPushEnabled() && settings.hasFeature(4)
                && (settings.isShowEmptyPushGroups() || journeyPushGroup.getSubscriptionCount() > 0);
    }

    @Bindable
    public boolean isRemindersAvailable() {
        return !AppSettings.getInstance().isLimitedPushMode()
                && AppSettings.getInstance().isRemindersEnabled()
                && (AppSettings.getInstance().isPushShowEmptyGroups() || reminderGroup
                .getSubscriptionCount() > 0);
    }

    @Bindable
    public boolean isRegionPushAvailable() {
        AppSettings settings = AppSettings.getInstance();
        return settings.isExtendedPushEnabled() && settings.hasFeature(8)
                && (settings.isShowEmptyPushGroups() || regionPushGroup.getSubscriptionCount() > 0);
    }

    @Bindable
    public boolean isRssPushAvailable() {
        // The RSS group ignores limited push mode and depends only on its push flag and on the
        // empty-group rule.
        return AppSettings.getInstance().isPushFlagEnabled(16)
                && (AppSettings.getInstance().isPushShowEmptyGroups() || rssPushGroup.getSubscriptionCount() > 0);
    }

    @Bindable
    public int getAlarmStateText() {
        // Returns a string resource id for the layout to resolve, not the text itself.
        if (listAdapter.isAlarmPaused()) {
            return R.string.haf_push_pause_alarms_pause;
        }
        return R.string.haf_push_pause_alarms_active;
    }

    @Bindable
    public boolean isAlarmPaused() {
        return listAdapter.isAlarmPaused();
    }

    /**
     * Asks for the opposite of the current pause state. That target is read twice from
     * listAdapter, once for the task and once for PauseTaskListener, so both get the same value.
     */
    final void togglePause() {
        FeedDownloader downloader = DownloaderFactory.getDownloader(context);
        new PauseNotificationTask(context, downloader).setPaused(!listAdapter.isAlarmPaused(),
                new PauseTaskListener(this, downloader, !listAdapter.isAlarmPaused()));
    }

    public CompoundButton.OnCheckedChangeListener getPauseSwitchListener() {
        return new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                // A checked switch stands for paused. When the switch is set to match the stored
                // state, checked equals wasPaused and no task starts, so rebinding cannot toggle
                // the alarm.
                boolean wasPaused = listAdapter.isAlarmPaused();

                // only react if the state changes
                if (checked != wasPaused) {
                    togglePause();
                }
            }
        };
    }

    /**
     * Listens for two actions: the general UI-update action and the RSS sync result. The receiver
     * stays registered until stopListenForUpdates is called.
     */
    public void startListenForUpdates() {
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context);
        updateReceiver = new UpdateReceiver(this);
        IntentFilter filter = new IntentFilter(
                "de.talnolor.notification.NotificationAction.UPDATE_UI");
        filter.addAction("rsssyncservice_result_available");

        lbm.registerReceiver(updateReceiver, filter);
    }

    public void stopListenForUpdates() {
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context);
        // Unregisters the receiver created by startListenForUpdates, then drops the reference so a
        // later start builds a fresh one.
        lbm.unregisterReceiver(updateReceiver);
        updateReceiver = null;
    }

    /**
     * Deletion runs in AboManager with a newly obtained downloader. AboDeleteListener handles the
     * result, which gets this list and the same downloader.
     */
    public void deletePushAbo(String aboId) {
        FeedDownloader feedDownloader = DownloaderFactory.getDownloader(context);

        AboManager.getInstance(context, feedDownloader).deleteAbo(aboId,
                new AboDeleteListener(this, feedDownloader));
    }

    public void showConnection(String progressText, PushAbo abo) {
        // Notify type 3 marks the subscription seen, broadcasts a UI update and opens its
        // connection request. Type 2 loads connections asynchronously behind a cancellable
        // progress dialog. Type 1 marks it seen, broadcasts and shows the subscription. Any other
        // type does nothing.
        if (abo.getNotifyType() == 3) {
            listAdapter.markAboSeen(abo);

            LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context);
            lbm.sendBroadcast(new Intent("de.talnolor.notification.NotificationAction.UPDATE_UI"));

            ConnectionRequest2 connectionRequest = abo.getConnectionRequest();
            // The stored request is updated in place with a date from the subscription, computed
            // for a new TimeOfDay, before it is handed to the controller.
            connectionRequest.setRequestDate(abo.getRequestDate(new TimeOfDay()));

            controller.showConnectionRequest(abo, connectionRequest);
        } else if (abo.getNotifyType() == 2) {
            ConnectionListGetterTask task = new ConnectionListGetterTask(context, abo);
            controller.showProgressDialog(context.getString(R.string.haf_push_load_connection),
                    new LoadCancelListener(this, task));

            // The dialog's cancel listener holds the same task that is loading here, so cancelling
            // can reach the running load.
            task.load(new ConnectionLoadListener(this, abo));
        } else if (abo.getNotifyType() == 1) {
            listAdapter.markAboSeen(abo);

            LocalBroadcastManager lbm = LocalBroadcastManager
                    .getInstance(context);
            lbm.sendBroadcast(new Intent("de.talnolor.notification.NotificationAction.UPDATE_UI"));

            controller.showPushAbo(abo);
        }
    }

    /**
     * Make sure that there is only one expanded group and collapse all other.
     *
     * @param group the group that is expanding / has been expanded
     */
    private void collapseOtherGroups(SubscriptionGroup group) {
        // Groups are compared by reference. The RSS group is never collapsed here, so only the
        // five other groups are affected.
        if (singlePushGroup != group) {
            singlePushGroup.collapseAll();
        }
        if (intervalPushGroup != group) {
            intervalPushGroup.collapseAll();
        }
        if (regionPushGroup != group) {
            regionPushGroup.collapseAll();
        }
        if (journeyPushGroup != group) {
            journeyPushGroup.collapseAll();
        }
        if (reminderGroup != group) {
            reminderGroup.collapseAll();
        }
    }

    /**
     * Only the reminder group is refilled, from listAdapter after the deletion, and only two
     * properties are notified rather than the full notifyDataChanged set.
     */
    public void deleteReminder(StoredNotification reminder) {
        listAdapter.deleteReminder(reminder);

        reminderGroup.setData(listAdapter.getReminders());

        notifyPropertyChanged(62);
        notifyPropertyChanged(80);
    }

    /**
     * A new thread is started only to post back to the UI thread. The update action starts a full
     * reload without progress, the RSS result refills only the RSS group from the current
     * listAdapter state without reloading it, and any other action is ignored.
     */
    private void refreshAfterResult(final String intentAction) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if ("de.talnolor.notification.NotificationAction.UPDATE_UI".equals(intentAction)) {
                            update(false);
                        } else if ("rsssyncservice_result_available"
                                .equals(intentAction)) {
                            reloadRssGroup();
                            notifyDataChanged();
                        }
                    }
                });
            }
        }).start();
    }
}
