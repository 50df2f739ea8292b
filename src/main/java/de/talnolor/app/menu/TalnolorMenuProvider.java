package de.talnolor.app.menu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import de.talnolor.app.menu.entries.NavigationMenuEntry;
import de.talnolor.app.menu.entries.PendingEntryChange;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import talnolor.NavigationMenuUpdater;

/**
 * Common base class for menus
 */
public abstract class TalnolorMenuProvider implements NavigationMenuProvider {

    /**
     * Local broadcast that keeps every open menu's selection in step.
     */
    public static final String ACTION_TAG_CHANGED = "BROADCAST_DRAWER_ENTRY_CHANGED";
    public static final String EXTRA_CHANGED_TAG = "BROADCAST_DRAWER_ENTRY_NEW_TAG";

    /**
     * Holds the tag of the current active item
     */
    public String activeTag = null;

    /**
     * Handles navigation actions if navigation drawer or bottom navigation is used
     */
    public MainNavigationHandler navigationDelegate;

    public final NavigationMenuUpdater navigationMenuUpdater;

    public TalnolorMenuProvider() {
        navigationMenuUpdater = new NavigationMenuUpdater();
    }

    @Override
    public void addEntry(NavigationMenuEntry entry) {
        // Only queued; a subclass must call applyPendingChanges to show it. Change kind 1 adds, 2
        // removes.
        navigationMenuUpdater.pendingChanges.add(new PendingEntryChange(entry, 1));
    }

    /**
     * Notify all views about new tag
     */
    @Override
    public final void onItemSelected(Context context, String tag) {
        Intent intent = new Intent(ACTION_TAG_CHANGED);
        intent.putExtra(EXTRA_CHANGED_TAG, tag);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public void removeEntry(NavigationMenuEntry entry) {
        navigationMenuUpdater.pendingChanges.add(new PendingEntryChange(entry, 2));
    }

    /**
     * Returns the view containing the menu.
     */
    public abstract View getContentView();

    /**
     * Initialize the menu with data
     *
     * @param context a valid context
     */
    public abstract void prepareMenu(Context context);

    /**
     * Highlights the corresponding entry
     *
     * @param tag the tag of the highlighted entry
     */
    public abstract void updateSelectedItem(String tag);

    /**
     * A dynamic receiver for the {@link TalnolorMenuProvider#ACTION_TAG_CHANGED} action
     * It registers and unregisters itself, when the view is attached to or detached from a window.
     */
    public class NavigationMenuBroadcastReceiver extends BroadcastReceiver implements View.OnAttachStateChangeListener {

        @Override
        public void onReceive(Context context, Intent intent) {
            String tag = intent.getStringExtra(EXTRA_CHANGED_TAG);
            // Ignored once the menu view is gone or when the broadcast has no tag.
            if (getContentView() != null && tag != null) {
                updateSelectedItem(tag);
            }
        }

        @Override
        public void onViewAttachedToWindow(View v) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ACTION_TAG_CHANGED);
            // Registration follows the view's attach state so a detached view never keeps a
            // receiver.
            LocalBroadcastManager.getInstance(v.getContext()).registerReceiver(this, intentFilter);
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            LocalBroadcastManager.getInstance(v.getContext())
                    .unregisterReceiver(this);
        }
    }
}
