package de.talnolor.ui.history.viewmodel;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MediatorLiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.annotation.UiThread;

import de.talnolor.android.pkp.R;
import talnolor.AppSettings;
import de.talnolor.app.DisplayMode2;
import de.talnolor.data.Station;
import de.talnolor.data.h.HistoryDataSource;
import de.talnolor.data.h.HistoryEntry;
import de.talnolor.data.h.HistoryFavoriteItem;
import de.talnolor.data.h.PredicateRemover;
import de.talnolor.data.h.a.HistoryAddItem;
import de.talnolor.data.h.a.HistoryEmptyItem;
import de.talnolor.data.h.a.HistoryEntryItem;
import de.talnolor.data.h.a.HistoryItem;

import java.util.ArrayList;
import java.util.List;

/**
 * View model that turns history entries into display rows, optionally filtered by a product mask,
 * with an empty row and a leading add row.
 */
public class HistoryListViewModel<T> extends ViewModel {

    @NonNull
    private final HistoryDataSource<T> source;

    private final boolean allowAdd;
    private final boolean showMoreEntry;
    private final boolean takeMeThereScrolling;

    @StringRes
    private final int emptyTextRes;

    @StringRes
    private final int emptySubtitleRes;

    @Nullable
    private List<HistoryEntry<T>> items;

    private MutableLiveData<Integer> filter = new MutableLiveData<>();

    @NonNull
    private final MediatorLiveData<List<HistoryItem>> listLiveData;

    HistoryListViewModel(@NonNull Builder<T> builder) {
        this.source = builder.source;
        this.allowAdd = builder.allowAdd;

        this.showMoreEntry = builder.showMoreEntry &&
                AppSettings.getInstance().getDisplayMode() == DisplayMode2.UNDER &&
                AppSettings.getInstance().isScrollingEnabled();

        // Defaults to true when the setting is absent.
        this.takeMeThereScrolling = AppSettings.getInstance().getBoolean("TAKEMETHERE_SCROLLING", true);

        // A zero resource id means no text was set in the builder, so the default no-favorites
        // string is used.
        this.emptyTextRes = builder.emptyTextRes == 0 ? R.string.haf_history_no_favorites : builder.emptyTextRes;
        this.emptySubtitleRes = builder.emptySubtitleRes;

        this.listLiveData = new MediatorLiveData<>();
        // Both sources rebuild the full list, so a change to either the entries or the filter
        // yields a fresh list for observers.
        listLiveData.addSource(builder.source.getItemsLiveData(), this::onItemsChanged);
        listLiveData.addSource(filter, this::onFilterChanged);
    }

    private void onItemsChanged(List<HistoryEntry<T>> items) {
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
        List<HistoryItem> itemList = new ArrayList<>();
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                HistoryEntry<T> entry = items.get(i);

                // Only station entries are filtered, and only once a filter has been set; other
                // entry types always pass.
                if (entry.getItem() instanceof Station && filter.getValue() != null) {
                    Station station = (Station) entry.getItem();
                    // A mask of 0 keeps every station; otherwise the products must share a bit
                    // with the mask and must not be -1. Example: products 0b0110 with mask 0b0100
                    // is kept, with mask 0b1000 it is dropped.
                    if (filter.getValue() == 0 || (station.getProducts() & filter.getValue()) != 0 && station.getProducts() != -1) {
                        itemList.add(new HistoryEntryItem(items.get(i)));
                    }
                } else {
                    itemList.add(new HistoryEntryItem(items.get(i)));
                }
            }
        }

        // The empty row is added after filtering, so a filter that drops every station also shows
        // it.
        if (itemList.size() == 0) {
            itemList.add(new HistoryEmptyItem(emptyTextRes, emptySubtitleRes));
        }

        // The add row goes in at index 0, ahead of the entries or the empty row.
        if (takeMeThereScrolling && showMoreEntry) {
            itemList.add(0, new HistoryAddItem());
        }

        listLiveData.setValue(itemList);
    }

    public boolean getAllowAdd() {
        return allowAdd;
    }

    public boolean getShowMoreEntry() {
        return showMoreEntry;
    }

    public boolean getTakeMeThereScrolling() {
        return takeMeThereScrolling;
    }

    @NonNull
    public LiveData<List<HistoryItem>> getListLiveData() {
        return listLiveData;
    }

    @NonNull
    public LiveData<HistoryEntry<T>> getItemLiveData() {
        return source.getEntryLiveData();
    }

    public void clear() {
        source.clearHistory();
    }

    @UiThread
    public void refresh() {
        source.reload();
    }

    private static boolean isActive(HistoryEntry<?> entry) {
        return !entry.isExpired();
    }

    public void removeFiltered() {
        // Passes the not-expired check as the predicate to the remover.
        new PredicateRemover<>(source, HistoryListViewModel::isActive).remove();
    }

    public void setFilter(int mask) {
        filter.setValue(mask);
    }

    public boolean isFirstItemFavorite() {
        List<HistoryEntry<T>> list = source.getItems();
        // Checks the source's current list directly, not the filtered display list.
        return list.size() > 0 && list.get(0) instanceof HistoryFavoriteItem;
    }
}
