package de.talnolor.ui.notification.viewmodel;

import android.content.Context;
import android.databinding.BaseObservable;

import talnolor.AppSettings;
import de.talnolor.ui.notification.adapter.SubscriptionEntryAdapter;
import de.talnolor.ui.notification.viewmodel.presenter.EntryPresenterFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * <p>
 * View model for subscription entry lists.
 * <p>
 * This class is a wrapper around an {@link EntryPresenterFactory} implementation. It can be used as view model
 * in layouts.
 *
 * @param <T> the type of item that is managed by the view model
 * @see EntryPresenterFactory
 * @see SubscriptionEntry
 * @see SubscriptionList
 */
public final class SubscriptionGroup<T> extends BaseObservable {

    private Context context;
    private EntryPresenterFactory<T> entryFactory;
    /**
     * This list is shared with the adapter, which gets the same instance; it must be changed in
     * place and never replaced, or the adapter keeps showing the old list.
     */
    List<SubscriptionEntry<T>> entries;
    private SubscriptionEntryAdapter entryAdapter;
    GroupListener<T> groupListener;

    /**
     * Creates a new <tt>SubscriptionGroup</tt>.
     *
     * @param context       a {@link Context}
     * @param entryFactory  the belonging {@link EntryPresenterFactory} implementation
     * @param groupListener a group listener
     * @see SubscriptionEntry
     */
    public SubscriptionGroup(Context context,
                             EntryPresenterFactory<T> entryFactory, GroupListener<T> groupListener) {
        this.context = context;
        this.entryFactory = entryFactory;
        this.groupListener = groupListener;

        entries = new ArrayList<>();
        // The adapter reads this list directly, so setData has to call refresh after any change to
        // it.
        entryAdapter = new SubscriptionEntryAdapter<T>(context, entries);
    }

    /**
     * Sets values to use for entry view models and refreshes the underlying adapter.
     *
     * @param data the source data (entries)
     */
    public void setData(List<T> data) {
        // Stale entries are removed first, so the following upsert loop only matches items against
        // entries that are still current. For example, with entries for A, B and C and new data B
        // and D, C is dropped, B is updated and D is appended, giving B, D.
        removeStaleEntries(data);
        // An empty list clears every entry. If two items match the same entry, that entry ends up
        // holding the last of them.
        for (T t : data) {
            upsertEntry(t);
        }
        // The adapter is refreshed once after all changes rather than after each one.
        entryAdapter.refresh();
    }

    /**
     * Removes every {@link SubscriptionEntry} whose data can not be found in <tt>data</tt>.
     *
     * @param data the new items
     */
    private void removeStaleEntries(List<T> data) {
        Iterator<SubscriptionEntry<T>> ent = entries.iterator();
        while (ent.hasNext()) {
            SubscriptionEntry<T> entry = ent.next();
            if (isStaleEntry(entry, data)) {
                ent.remove();
            }
        }
    }

    /**
     * Checks if no item in <tt>allAbos</tt> matches the data of the given <tt>entry</tt>.
     *
     * @param entry   a {@link SubscriptionEntry}
     * @param allAbos a list of items
     * @return true if the entry is stale, false if not
     */
    private boolean isStaleEntry(SubscriptionEntry<T> entry, List<T> allAbos) {
        // The check walks every new item for every existing entry, so its cost is entries times
        // items.
        for (T abo : allAbos) {
            if (entry.containsData(abo)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Updates the entry matching the given item, or adds a new entry if there is none.
     *
     * @param item an item
     */
    private void upsertEntry(T item) {
        SubscriptionEntry<T> entry = findEntry(item);
        if (entry == null) {
            addEntry(item);
        } else {
            // The existing entry is reused, so its expanded state and its listeners survive a
            // reload.
            entry.setItem(item);
        }
    }

    private void addEntry(T item) {
        SubscriptionEntry<T> entry = new SubscriptionEntry<>(context,
                entryFactory.createPresenter(item));
        // Listeners are attached here only, so entries created any other way report no clicks to
        // the group.
        entry.setExpandListener(new EntryExpandListener(this));
        entry.setActionListener(new EntryActionListener(this));
        entries.add(entry);
    }

    /**
     * Looks for the {@link SubscriptionEntry} of the given item and updates it.
     *
     * @param item the item
     */
    public void updateItem(T item) {
        SubscriptionEntry<T> changedEntry = findEntry(item);
        // Items with no matching entry are ignored here; unlike setData, this method never adds an
        // entry and never refreshes the adapter.
        if (changedEntry != null) {
            changedEntry.setItem(item);
        }
    }

    /**
     * Searches for the entry that has an item similar to <tt>item</tt>.
     *
     * @param item the item to find
     * @return the entry or null, if no matching entry was found
     */
    private SubscriptionEntry<T> findEntry(T item) {
        // The first match wins, so the order of entries decides which entry is chosen when the
        // presenter's matching is loose.
        for (SubscriptionEntry<T> ent : entries) {
            if (ent.containsData(item)) {
                return ent;
            }
        }
        return null;
    }

    public SubscriptionEntryAdapter getSubscriptionEntryAdapter() {
        return entryAdapter;
    }

    public void onAddClick() {
        if (groupListener != null) {
            groupListener.onAddClick();
        }
    }

    void collapseAll() {
        for (SubscriptionEntry<T> subscriptionEntry : entries) {
            subscriptionEntry.setExpanded(false);
        }
    }

    public int getSubscriptionCount() {
        return entries.size();
    }

    /**
     * Determines if the add button is shown for this <tt>SubscriptionGroup</tt>.
     *
     * @return true if the button must be visible, false otherwise
     */
    public boolean isShowAddButton() {
        // Defaults to showing the button when the setting is absent.
        return AppSettings.getInstance().getBoolean(
                "PUSH_GROUPS_SHOW_ADD_BUTTON", true);
    }
}
