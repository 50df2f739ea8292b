/*
 * Drives the side drawer. getNavigationMenu inflates the drawer layout for an activity, wraps a
 * TalnolorDrawerAdapter with a header, places TRM banners, and attaches three view listeners.
 * While the drawer is attached, these keep push badges, the selected entry and the login/logout
 * entries current. A click closes the menu through the MenuActionDelegate, then either sends the
 * entry's PendingIntent or navigates by tag through a MainNavigationHandler. Entry edits are
 * queued in the inherited updater and reach the adapter only in applyPendingChanges.
 */
package de.talnolor.app.menu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.window.layout.WindowMetricsCalculator;

import de.talnolor.app.menu.adapter.DrawerEntryHolder;
import de.talnolor.app.menu.adapter.TalnolorDrawerAdapter;
import de.talnolor.app.menu.entries.ClickableMenuEntry;
import de.talnolor.app.menu.entries.NavigationMenuEntry;
import de.talnolor.app.menu.navigationactions.Login;
import de.talnolor.app.menu.navigationactions.Logout;
import de.talnolor.spf.R;
import de.talnolor.trm.TrmBannerPosition;
import de.talnolor.trm.TrmLocationType;
import de.talnolor.trm.TrmService;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.ConcurrencyUtils;
import de.talnolor.utils.ViewUtils;

import talnolor.CloudListener;
import talnolor.CloudProfile;
import talnolor.CloudSession;
import talnolor.DeferredActionRunnable;
import talnolor.DispatchRunnable;
import talnolor.HeaderFooterAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import talnolor.PushRepository;
import talnolor.RssDataUpdater;
import talnolor.TrmServiceHolder;

import java.util.Collections;
import java.util.List;

/**
 * Provides the classic drawer navigation
 */
public class TalnolorDrawerProvider extends TalnolorMenuProvider implements TalnolorDrawerAdapter.OnEntryClickListener {
    public static Parcelable.Creator<TalnolorDrawerProvider> CREATOR = new Parcelable.Creator<TalnolorDrawerProvider>() {
        @Override
        public TalnolorDrawerProvider createFromParcel(Parcel source) {
            return null;
        }

        @Override
        public TalnolorDrawerProvider[] newArray(int size) {
            return new TalnolorDrawerProvider[0];
        }
    };

    /**
     * Created once in the constructor with this provider as click listener and kept across
     * activities; only the wrapping adapter and the views are rebuilt.
     */
    private final TalnolorDrawerAdapter drawerAdapter;
    /**
     * Replaced on every getNavigationMenu call, even when the layout is reused, and used to hide
     * the menu on each click.
     */
    private MenuActionDelegate menuDelegate;

    private View content;

    private ViewGroup trmBottomPlaceholder;
    private ViewGroup trmTopPlaceholder;
    private ViewGroup trmLoyaltyPlaceholder;

    public TalnolorDrawerProvider() {
        super();

        drawerAdapter = new TalnolorDrawerAdapter(this);
    }

    @Override
    public void applyPendingChanges() {
        // Runs the queued adds and removals against the adapter's current list and hands the
        // result back to the adapter.
        List<NavigationMenuEntry> drawerEntries = drawerAdapter.getEntries();
        navigationMenuUpdater.applyChanges(drawerEntries);
        drawerAdapter.setEntries(drawerEntries);
    }

    @Override
    public View getContentView() {
        return content;
    }

    /**
     * Default increment times a configured multiplier, truncated to int; for example, 56 px times
     * 5.0 gives 280 px.
     */
    private int getDrawerMaximumWidth(Context context) {
        int defIncrement = context.getResources().getDimensionPixelSize(R.dimen.haf_android_default_increment);
        TypedValue multiplier = new TypedValue();
        context.getResources().getValue(R.dimen.haf_android_drawer_defincr_multiplier, multiplier, true);
        return (int) (defIncrement * multiplier.getFloat());
    }

    @Override
    public int getDrawerWidth(Activity parent) {
        // Caps the drawer so a strip as wide as the action bar height stays visible. For example,
        // a 400 px window and a 56 px action bar give 344; against a maximum of 280, the result is
        // 280.
        int rootWidth = WindowMetricsCalculator.Companion.getOrCreate().computeCurrentWindowMetrics(parent).getBounds().width();

        int contentMax = rootWidth - ViewUtils.getActionBarHeight(parent);
        int drawerMax = getDrawerMaximumWidth(parent);

        // use the smaller of both values as width
        return Math.min(contentMax, drawerMax);
    }

    @Override
    public int getDrawerWidth(Context context) {
        if (context instanceof Activity) {
            return getDrawerWidth((Activity) context);
        } else {
            // Without an activity there is no window to measure, so only the configured maximum
            // applies.
            return getDrawerMaximumWidth(context);
        }
    }

    @Override
    @SuppressLint("InflateParams")
    public View getNavigationMenu(Activity parent, MenuActionDelegate menuDelegate) {
        this.menuDelegate = menuDelegate;

        // reuse the inflated layout for the same activity
        if (content == null || content.getContext() != parent) {

            // A new activity gets a new handler, menu data and layout; the same activity reuses
            // all three.
            navigationDelegate = new MainNavigationHandler(parent);

            // Runs before inflation because it only fills the shared entry holder and sets the
            // active tag, with no views needed.
            prepareMenu(parent);

            content = LayoutInflater.from(parent).inflate(de.talnolor.android.R.layout.haf_nav_drawer_layout, null);

            RecyclerView drawerList = content.findViewById(de.talnolor.android.R.id.drawer_list);
            // The header is added through the wrapping adapter, while the entries come from
            // drawerAdapter.
            HeaderFooterAdapter<?> recyclerAdapter = new HeaderFooterAdapter<>(drawerAdapter);

            // inflate header
            View drawerHeader = LayoutInflater.from(parent).inflate(de.talnolor.android.R.layout.haf_drawer_head, drawerList, false);
            if (!recyclerAdapter.headerViews.contains(drawerHeader)) {
                recyclerAdapter.headerViews.add(drawerHeader);
            }

            drawerList.setAdapter(recyclerAdapter);

            // setup TRM placeholder
            trmTopPlaceholder = drawerHeader.findViewById(R.id.trm_nav_banner_placeholder_top);
            // The top banner slot lives in the header, which is not yet in content's view tree, so
            // it is looked up on the header. The other two slots are in content.
            trmBottomPlaceholder = content.findViewById(R.id.trm_nav_banner_placeholder_bottom);
            trmLoyaltyPlaceholder = content.findViewById(R.id.trm_nav_banner_placeholder_loyalty);

            // Each listener registers its receiver or cloud listener on attach and removes it on
            // detach, so updates arrive only while the drawer is on screen.
            registerForPushUpdates();
            registerForSelectedItemUpdates();
            registerForLoginUpdates();
        }
        // Runs on every call, including when the layout was reused.
        showTrmBanners(parent);
        return content;
    }

    /**
     * Shows TRM Banners inside Navigation Drawer
     */
    private void showTrmBanners(Activity parent) {
        TrmService trmService = TrmServiceHolder.service;

        trmService.addBanner(parent, trmTopPlaceholder, TrmBannerPosition.NAVIGATION_DRAWER_TOP, TrmLocationType.NONE, null);
        trmService.addBanner(parent, trmBottomPlaceholder, TrmBannerPosition.NAVIGATION_DRAWER_BOTTOM, TrmLocationType.NONE, null);
        trmService.addLoyaltyBanner(parent, trmLoyaltyPlaceholder);
    }

    @Override
    public void onEntryClicked(Context context, ClickableMenuEntry entry) {
        // The menu closes before any navigation starts.
        menuDelegate.hideMenu();
        // An entry with a PendingIntent broadcasts its tag as the selection and then sends the
        // intent. Without a PendingIntent, a tagged entry navigates by tag.
        if (entry.getOnClickIntent() != null) {
            if (entry instanceof NavigationMenuEntry) {
                onItemSelected(context, ((NavigationMenuEntry) entry).getTag());
            }
            handleClickWithPendingIntent(entry.getOnClickIntent());
        } else if (entry instanceof NavigationMenuEntry) {
            handleClickByTag(context, ((NavigationMenuEntry) entry).getTag());
        }

        // Banners are refreshed only when the clicked tag is not the active one and the click came
        // with an activity context.
        if (entry instanceof NavigationMenuEntry) {
            NavigationMenuEntry actualEntry = (NavigationMenuEntry) entry;
            if (!actualEntry.getTag().equals(activeTag) && context instanceof Activity) {
                showTrmBanners((Activity) context);
                TrmServiceHolder.updateBanners((Activity) context);
            }
        }
    }

    private void handleClickByTag(Context context, String tag) {
        // No navigation for a null tag, for the tag that is already active, or before a handler
        // exists.
        if (tag != null && !tag.equals(activeTag) && navigationDelegate != null) {
            navigationDelegate.performNavigation(context, tag);
        }
    }

    private void handleClickWithPendingIntent(PendingIntent onClickIntent) {
        try {
            // A cancelled PendingIntent is ignored, and the menu has already closed.
            onClickIntent.send();
        } catch (PendingIntent.CanceledException ignored) {
        }
    }

    /**
     * Reads the push state on the calling thread, then updates badges and highlights on the UI
     * thread and hands the list back to the adapter. Push counts as enabled if push is on or any
     * RSS feed has push channels.
     */
    private void applyPushStatus() {
        // Push updates
        boolean pushEnabled = PushRepository.getInstance().getDao().isEnabled() ||
                RssDataUpdater.getInstance().getRssDao().hasPushChannels();
        // Pending changes in the push store count as new messages.
        boolean hasNewMessages = PushRepository.getInstance().getDao().hasPendingChanges();
        AppUtils.runOnUiThread(() -> {
            List<NavigationMenuEntry> menuEntries = drawerAdapter.getEntries();
            // The badge and highlight updaters both work on the same list before setEntries.
            PushEntryUpdater.getBadgeUpdater().updateEntries(hasNewMessages, pushEnabled, menuEntries);
            PushEntryUpdater.getHighlightUpdater().updateEntries(hasNewMessages, pushEnabled, menuEntries);
            drawerAdapter.setEntries(menuEntries);
        });
    }

    public final void updatePushMessageStatus(Context context) {
        // Moves the push status work onto a background thread, away from the caller.
        ConcurrencyUtils.runOnBackgroundThread(new DispatchRunnable(5, this));
    }

    private void registerForPushUpdates() {
        // No-op before the layout exists; the same holds for the other two register methods.
        if (content != null) {
            content.addOnAttachStateChangeListener(new PushStatusReceiver());
        }
    }

    private void registerForSelectedItemUpdates() {
        if (content != null) {
            content.addOnAttachStateChangeListener(new NavigationMenuBroadcastReceiver());
        }
    }

    private void registerForLoginUpdates() {
        if (content != null) {
            content.addOnAttachStateChangeListener(new LoginStatusListener());
        }
    }

    @Override
    public void prepareMenu(Context context) {
        // Built once for the shared DrawerEntryHolder, not once per provider. Config entries are
        // merged with entries already in the holder and sorted by their natural order, and the
        // flag stops later calls from rebuilding.
        if (!DrawerEntryHolder.getInstance().hasConfigEntries()) {
            List<NavigationMenuEntry> entries = SideDrawerBuilder.getEntries(context);
            entries.addAll(DrawerEntryHolder.getInstance().getEntries());
            Collections.sort(entries);
            DrawerEntryHolder.getInstance().setEntries(entries);
            DrawerEntryHolder.getInstance().setHasConfigEntries(true);
        }
        drawerAdapter.setActiveItemTag(activeTag);
    }

    public void removeAllEntries() {
        // Only queues a removal for each entry, so the list is not changed while looping; entries
        // disappear at applyPendingChanges.
        List<NavigationMenuEntry> entries = drawerAdapter.getEntries();
        for (int i = 0; i < entries.size(); i++) {
            removeEntry(entries.get(i));
        }
    }

    @Override
    public void updateSelectedItem(String tag) {
        // Sets the highlight directly, with no bottom-navigation config check and no null check.
        activeTag = tag;
        drawerAdapter.setActiveItemTag(activeTag);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    /**
     * Static entry point to the private applyPushStatus that takes the provider as argument.
     */
    public static void runPushStatusUpdate(TalnolorDrawerProvider provider) {
        provider.applyPushStatus();
    }

    public final class PushStatusReceiver extends BroadcastReceiver implements View.OnAttachStateChangeListener {

        /** The drawer provider whose push status this receiver updates. */
        public TalnolorDrawerProvider getProvider() {
            return TalnolorDrawerProvider.this;
        }

        /**
         * Each UPDATE_UI broadcast leads to one runnable on the main looper, built with this
         * receiver and the context.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            // post to UI thread
            new Handler(Looper.getMainLooper())
                    .post(new DeferredActionRunnable(9, this, context));
        }

        @Override
        public void onViewAttachedToWindow(View v) {
            // Refreshes once on attach, since broadcasts sent while the drawer was detached were
            // missed, then listens for the notification UI update action.
            updatePushMessageStatus(v.getContext());
            LocalBroadcastManager.getInstance(v.getContext())
                    .registerReceiver(this, new IntentFilter("de.talnolor.notification.NotificationAction.UPDATE_UI"));
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            // Unregisters this same instance on detach; the next attach registers it again.
            LocalBroadcastManager.getInstance(v.getContext())
                    .unregisterReceiver(this);
        }
    }

    /**
     * Shows the Login entry while signed out of the cloud account and the Logout entry while signed in. Told of each
     * login and logout only while the drawer view is attached; the state is read again on each attach.
     */
    public final class LoginStatusListener implements CloudListener, View.OnAttachStateChangeListener {
        /**
         * Set on each attach. applyLoginStatus needs it to build the entry list, so it must not
         * run before the first attach.
         */
        private Context context;

        @Override
        public void onProfileChanged(CloudProfile profile) {
            // told on the thread that signed in or out
            AppUtils.runOnUiThread(this::applyLoginStatus);
        }

        private void applyLoginStatus() {
            // Tag of the entry to show: Logout while logged in, Login otherwise.
            String shown = CloudSession.isLoggedIn() ? Logout.INSTANCE.getTag() : Login.INSTANCE.getTag();
            // Rebuilds the configured entries to get the Login and Logout entry objects. The shown
            // one is queued for adding and the other for removal; all other entries are left
            // alone.
            for (NavigationMenuEntry entry : SideDrawerBuilder.getEntries(context)) {
                if (entry.getTag().equals(shown)) {
                    addEntry(entry);
                } else if (entry.getTag().equals(Login.INSTANCE.getTag()) || entry.getTag().equals(Logout.INSTANCE.getTag())) {
                    removeEntry(entry);
                }
            }
            // Applies both queued changes to the adapter at once.
            applyPendingChanges();
        }

        @Override
        public void onViewAttachedToWindow(View v) {
            context = v.getContext();
            // Listens only while attached, and reads the state right away to catch logins or
            // logouts made while the drawer was detached.
            CloudSession.listeners.add(this);
            applyLoginStatus();
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            // A detached drawer stops reacting to profile changes.
            CloudSession.listeners.remove(this);
        }
    }
}
