/*
 * Builds the bottom navigation bar and routes its tab events into navigation. getNavigationMenu
 * inflates the bar for an activity, and prepareMenu fills it from BottomNavigationBuilder. Tab
 * selection broadcasts the tag and hands it to a MainNavigationHandler. The entry list lives in
 * static LiveData shared by all instances. addEntry and removeEntry only queue changes, which
 * applyPendingChanges applies to a copy of the last posted list before posting it again.
 */
package de.talnolor.app.menu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;

import de.talnolor.android.R;
import de.talnolor.app.MainConfig;
import de.talnolor.app.menu.entries.NavigationMenuEntry;
import de.talnolor.app.menu.entries.SimpleEntry;
import de.talnolor.ui.bottomnavigation.BottomNavigationBar;

import talnolor.MutableLiveData;

import java.util.LinkedList;
import java.util.List;

public class TalnolorBottomNavigationProvider extends TalnolorMenuProvider implements BottomNavigationBar.TabSelectedListener {
    public static Parcelable.Creator<TalnolorBottomNavigationProvider> CREATOR = new Parcelable.Creator<TalnolorBottomNavigationProvider>() {
        @Override
        public TalnolorBottomNavigationProvider createFromParcel(Parcel source) {
            return null;
        }

        @Override
        public TalnolorBottomNavigationProvider[] newArray(int size) {
            return new TalnolorBottomNavigationProvider[0];
        }
    };

    /**
     * Static, so every provider instance and every bar given this LiveData share one list.
     */
    private static final MutableLiveData<List<NavigationMenuEntry>> bottomNavigationItems = new MutableLiveData<>();
    /**
     * Last list handed to postValue, readable before the main thread has delivered it.
     */
    private static volatile List<NavigationMenuEntry> latestPostedItems;
    private BottomNavigationBar bottomNavigationBar;
    public boolean createdByEosCall = false;
    public String externalStack = null;

    /**
     * Returns the first SimpleEntry with this tag from the last posted list. Returns null when
     * there is no match or nothing has been posted yet; other entry types are skipped.
     */
    private SimpleEntry findEntry(String tag) {
        List<NavigationMenuEntry> currentList = latestPostedItems;
        if (currentList != null) {
            for (NavigationMenuEntry entry : currentList) {
                if (entry instanceof SimpleEntry && tag.equals(entry.getTag())) {
                    return (SimpleEntry) entry;
                }
            }
        }
        return null;
    }

    @Override
    public void applyPendingChanges() {
        // Reads latestPostedItems rather than the LiveData value, which can still lag behind a
        // postValue.
        List<NavigationMenuEntry> data = latestPostedItems;
        List<NavigationMenuEntry> updatedList;
        if (data != null) {
            // Copies the list so the queued changes never mutate a list already handed out. Starts
            // empty when nothing was posted.
            updatedList = new LinkedList<>(data);
        } else {
            updatedList = new LinkedList<>();
        }
        navigationMenuUpdater.applyChanges(updatedList);
        // Recorded before posting, so a following findEntry or applyPendingChanges already builds
        // on this list.
        latestPostedItems = updatedList;
        bottomNavigationItems.postValue(updatedList);
    }

    public MainNavigationHandler createNavigationHandler(Activity rootActivity) {
        return new MainNavigationHandler(rootActivity);
    }

    @Override
    public View getContentView() {
        return bottomNavigationBar;
    }

    @Override
    @SuppressLint("InflateParams")
    public View getNavigationMenu(final Activity rootActivity, MenuActionDelegate menuDelegate) {
        // Inflates once per activity. A cached bar whose context is another activity is replaced,
        // and so is the navigation handler.
        if (bottomNavigationBar == null || bottomNavigationBar.getContext() != rootActivity) {
            navigationDelegate = createNavigationHandler(rootActivity);

            bottomNavigationBar = (BottomNavigationBar) LayoutInflater.from(rootActivity).inflate(R.layout.haf_app_bottombar, null);
            if (bottomNavigationBar != null) {
                if (MainConfig.instance.getBoolean("USE_BOTTOM_NAVIGATION", false)) {
                    prepareMenu(rootActivity);
                    bottomNavigationBar.setTabSelectedListener(this);
                    bottomNavigationBar.setVisibility(View.VISIBLE);
                } else {
                    // With USE_BOTTOM_NAVIGATION off, the bar is dropped and null is returned, so
                    // every later call inflates and discards again.
                    bottomNavigationBar.setVisibility(View.GONE);
                    bottomNavigationBar = null;
                }
            }
            // Does nothing when the bar was dropped.
            registerForSelectedItemUpdates();

        }
        return bottomNavigationBar;
    }

    @Override
    public int getDrawerWidth(Context context) {
        // This menu has no drawer, so both overloads report zero width.
        return 0;
    }

    @Override
    public int getDrawerWidth(Activity rootActivity) {
        return 0;
    }

    /**
     * Replaces the entry with a copy that differs only in its label; an unknown tag changes
     * nothing. Removal and addition are only queued and show up after applyPendingChanges.
     */
    public void modifyEntry(Context context, String tag, String newLabel) {
        SimpleEntry oldEntry = findEntry(tag);

        if (oldEntry == null) {
            return;
        }

        removeEntry(oldEntry);
        addEntry(
                new SimpleEntry(oldEntry.getTag(),
                        oldEntry.getPriority(),
                        oldEntry.getBackgroundRes(),
                        newLabel,
                        oldEntry.getTextColorRes(),
                        oldEntry.getIcon(context))
        );
    }

    @Override
    public void onTabReselected(Context context, String tag) {
        // While the ticket shop is active, reselecting any tab does nothing.
        if ("ticket_shop".equals(activeTag)) {
            return;
        }

        // Tapping the active tab again reopens its stack through performNavigationReset.
        if (activeTag != null && activeTag.equals(tag)) {
            navigationDelegate.performNavigationReset(activeTag);
        }
    }

    @Override
    public void onTabSelected(Context context, String tag) {
        // Ignored when the tag is already active. Otherwise activeTag is set first, then the tag
        // is broadcast so attached menu views highlight it, then the stack is opened.
        if (!(activeTag != null && activeTag.equals(tag))) {
            activeTag = tag;
            onItemSelected(context, activeTag);
            navigationDelegate.performNavigation(context, activeTag);
        }
    }

    @Override
    public void onTabUnselected(Context context, String tag) {
    }

    @Override
    public void prepareMenu(Context context) {
        if (bottomNavigationBar == null) {
            return;
        }
        MutableLiveData<List<NavigationMenuEntry>> list = bottomNavigationItems;
        List<NavigationMenuEntry> entries = BottomNavigationBuilder.getEntries(context);
        // Set alongside postValue so findEntry sees the new entries before the main thread
        // delivers them.
        latestPostedItems = entries;
        list.postValue(entries);
        // For a bar created by an external call, marks the bar external with externalStack and
        // makes that stack the active tag.
        if (createdByEosCall) {
            bottomNavigationBar.setExternal(true, externalStack);
            activeTag = externalStack;
        }
        // The bar receives the shared LiveData itself, not a snapshot of the list.
        bottomNavigationBar.setEntries(list);
    }

    public void registerForSelectedItemUpdates() {
        if (bottomNavigationBar != null) {
            // The receiver listens for tag broadcasts only while the bar is attached to a window
            // and unregisters on detach.
            bottomNavigationBar.addOnAttachStateChangeListener(new NavigationMenuBroadcastReceiver());
        }
    }

    @Override
    public void updateSelectedItem(String tag) {
        // Ignored unless bottom navigation is enabled. A null tag is stored as activeTag but
        // selects no tab.
        if (MainConfig.instance.getBoolean("USE_BOTTOM_NAVIGATION", false)) {
            activeTag = tag;
            if (bottomNavigationBar != null) {
                if (tag != null) {
                    bottomNavigationBar.selectTab(tag, false, true);
                }
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
