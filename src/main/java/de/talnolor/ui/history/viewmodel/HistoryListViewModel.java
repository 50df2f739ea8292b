package de.talnolor.ui.history.viewmodel;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import de.talnolor.android.R;
import de.talnolor.data.history.HistoryItem;
import de.talnolor.data.history.HistoryRepository;
import de.talnolor.data.history.SmartLocation;
import de.talnolor.data.history.viewmodels.EmptyListTextHistoryViewModel;
import de.talnolor.data.history.viewmodels.HistoryItemHistoryViewModel;
import de.talnolor.data.history.viewmodels.HistoryViewModel;
import de.talnolor.data.history.viewmodels.TakeMeThereBarHistoryViewModel;
import de.talnolor.utils.livedata.Event;
import talnolor.AppSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * View model that turns history entries into display rows, optionally filtered by a product mask,
 * with an empty row and, in scrolling mode, a leading take-me-there row.
 */
public class HistoryListViewModel<T> extends ViewModel {

    @NonNull
    private final HistoryRepository<T> source;

    /** Whether the take-me-there entries are shown above the list. */
    public final boolean takeMeThereEnabled;

    /** Whether the take-me-there entries scroll with the list (as its first row). */
    public final boolean takeMeThereScrolling;

    /** Whether the screen offers to delete the whole history. */
    public final boolean deleteHistoryEnabled;

    /** Whether rows can be picked to return them to the caller. */
    public final boolean allowSelection;

    @StringRes
    private final int emptyTextRes;

    @StringRes
    private final int addTextRes;

    private List<HistoryItem<T>> items;

    private final MutableLiveData<Integer> filter = new MutableLiveData<>();

    /** The rows of the list. */
    @NonNull
    public final MediatorLiveData<List<HistoryViewModel>> listData = new MediatorLiveData<>();

    /** The entry deleted last, once, e.g. to offer undo. */
    @NonNull
    public final LiveData<Event<HistoryItem<T>>> eventItemDeleted;

    public HistoryListViewModel(@NonNull Builder<T> builder) {
        this.source = builder.source;
        this.takeMeThereEnabled = builder.showHeader;
        // Defaults to true when the setting is absent.
        this.takeMeThereScrolling = AppSettings.instance.getBoolean("TAKEMETHERE_SCROLLING", true);
        this.deleteHistoryEnabled = builder.deleteHistoryEnabled;
        this.allowSelection = builder.allowSelection;

        // A zero resource id means no text was set in the builder, so the default no-favorites
        // string is used.
        this.emptyTextRes = builder.emptyText == 0 ? R.string.haf_history_no_favorites : builder.emptyText;
        this.addTextRes = builder.addText;

        // Both sources rebuild the full list, so a change to either the entries or the filter
        // yields a fresh list for observers.
        listData.addSource(source.getLiveItems(), this::onItemsChanged);
        listData.addSource(filter, this::onFilterChanged);
        eventItemDeleted = Transformations.map(source.getDeletedItem(), Event::new);
    }

    private void onItemsChanged(List<HistoryItem<T>> items) {
        this.items = items;
        rebuildList();
    }

    private void onFilterChanged(Integer productsMask) {
        rebuildList();
    }

    /**
     * Rebuilds from scratch each time; an empty or null entry list still yields one empty-state
     * row.
     */
    private void rebuildList() {
        List<HistoryViewModel> itemList = new ArrayList<>();
        if (items != null) {
            Integer mask = filter.getValue();
            for (HistoryItem<T> entry : items) {
                // Only location entries are filtered, and only once a filter has been set; other
                // entry types always pass.
                if (entry.getData() instanceof SmartLocation && mask != null) {
                    int products = ((SmartLocation) entry.getData()).getLocation().getProductMask();
                    // A mask of 0 keeps every location; otherwise the products must share a bit
                    // with the mask and must not be -1.
                    if (mask == 0 || (products & mask) != 0 && products != -1) {
                        itemList.add(new HistoryItemHistoryViewModel<>(entry));
                    }
                } else {
                    itemList.add(new HistoryItemHistoryViewModel<>(entry));
                }
            }
        }

        // The empty row is added after filtering, so a filter that drops every location also
        // shows it.
        if (itemList.isEmpty()) {
            itemList.add(new EmptyListTextHistoryViewModel(emptyTextRes, addTextRes));
        }

        // The take-me-there row goes in at index 0, ahead of the entries or the empty row.
        if (takeMeThereScrolling && takeMeThereEnabled) {
            itemList.add(0, new TakeMeThereBarHistoryViewModel());
        }

        listData.setValue(itemList);
    }

    /** Deletes the whole history. */
    public void clear() {
        source.deleteAll();
    }

    public void refresh() {
        source.reload();
    }

    /** Shows only the locations with one of the products in [mask]; 0 shows all. */
    public void setFilter(int mask) {
        filter.setValue(mask);
    }

    /**
     * What a history list shows: the history, the text while it is empty, whether the
     * take-me-there entries are shown above it, and whether rows can be picked or all deleted.
     */
    public static class Builder<T> {
        @NonNull
        public final HistoryRepository<T> source;
        @StringRes
        public int emptyText;
        @StringRes
        public int addText;
        public boolean showHeader = true;
        public boolean allowSelection;
        public boolean deleteHistoryEnabled;

        public Builder(@NonNull HistoryRepository<T> source) {
            this.source = source;
        }
    }
}
