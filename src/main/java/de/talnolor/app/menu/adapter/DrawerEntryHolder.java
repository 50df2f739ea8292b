package de.talnolor.app.menu.adapter;

import de.talnolor.app.menu.entries.NavigationMenuEntry;
import de.talnolor.utils.AppUtils;

import talnolor.ViewActionTask;

import androidx.lifecycle.MutableLiveData;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Central entity that holds all drawer elements and keeps the registered observers of the entry list.
 */
public class DrawerEntryHolder {

    /**
     * Lazily created by getInstance; nothing here resets it, so one holder serves the whole
     * process once it exists.
     */
    public static DrawerEntryHolder instance;

    /**
     * Observers are held weakly, so a registrant must keep its own strong reference or it can be
     * collected and stop receiving updates.
     */
    public final CopyOnWriteArrayList<WeakReference<EntryListObserver>> observers = new CopyOnWriteArrayList<>();
    public final MutableLiveData<List<NavigationMenuEntry>> entryList = new MutableLiveData<>(new ArrayList<>());
    public boolean hasConfigEntries;

    /**
     * Work is posted to the UI thread, so it runs after the constructor returns, not inside it.
     */
    public DrawerEntryHolder() {
        // initialization is run on the UI thread
        AppUtils.runOnUiThread(new ViewActionTask(4, this));
    }

    /**
     * Unsynchronized lazy init: two threads calling this at once can each create a holder.
     */
    public static DrawerEntryHolder getInstance() {
        if (instance == null) {
            instance = new DrawerEntryHolder();
        }
        return instance;
    }

    /**
     * Returns a copy of the current entries. To gain access to entry changes, {@link #observeEntries(EntryListObserver)}
     *
     * @return a copy of the current entries
     */
    public List<NavigationMenuEntry> getEntries() {
        // A null value yields an immutable empty list; otherwise callers get a mutable copy they
        // may change freely.
        return entryList.getValue() != null ? new ArrayList<>(entryList.getValue()) : Collections.emptyList();
    }

    public boolean hasConfigEntries() {
        return hasConfigEntries;
    }

    /**
     * Registers the passed observer for changes to the entries' list and passes it the current entries
     *
     * @param observer the observer to add
     */
    public void observeEntries(EntryListObserver observer) {
        // The observer is called at once with the current entries, so it never has to fetch an
        // initial state itself.
        observers.add(new WeakReference<>(observer));
        observer.onEntryListChanged(getEntries());
    }

    /**
     * Replaces all previous entries with the ones passed.
     *
     * @param entries the new list of entries
     */
    public void setEntries(List<NavigationMenuEntry> entries) {
        // The passed list is copied, so later changes by the caller do not leak into the holder.
        entryList.setValue(new ArrayList<>(entries));
    }

    public void setHasConfigEntries(boolean hasConfigEntries) {
        this.hasConfigEntries = hasConfigEntries;
    }


    /**
     * Interface that may be used by any adapter, dialog, etc. who needs to observe entries change.
     */
    public interface EntryListObserver {

        void onEntryListChanged(List<NavigationMenuEntry> list);

    }
}
