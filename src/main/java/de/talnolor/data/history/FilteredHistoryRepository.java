/*
 * Presents a filtered, sorted view of a wrapped HistoryRepository. Reads go through filterAndSort
 * or the filter, while puts, single deletes, favorites, restores and reloads go straight to the
 * wrapped repository. The live list is a Transformations.map of the wrapped repository's live
 * items, built once in the constructor. deleteAll is the exception, deleting only what the view
 * currently shows.
 */
package de.talnolor.data.history;

import androidx.lifecycle.LiveData;

import de.talnolor.data.Location;
import de.talnolor.utils.Revitalizer;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Transformations;
import talnolor.LiveItemsMapper;
import talnolor.DispatchingResultListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * This repository wraps a normal HistoryRepository and filters and sorts the returned items
 * depending on the given filter and comparator.
 * Other operations are delegated to the wrapped HistoryRepository.
 */
public class FilteredHistoryRepository<T> implements HistoryRepository<T> {

	/**
	 * Decides whether an item appears in this view; a null filter accepts every item.
	 */
	public interface Filter<T> {
		boolean isAccepted(HistoryItem<T> item);
	}

	public final HistoryRepository<T> repository;
	public final MediatorLiveData liveItems;
	public final Filter<T> filter;
	public final Comparator<HistoryItem<T>> comparator;

	public FilteredHistoryRepository(HistoryRepository<T> repository, Filter<T> filter) {
		// Without an explicit comparator, items sort favorites first, then by newest
		// most-recently-used timestamp.
		this(repository, filter, new HistoryItemComparator<T>());
	}

	public FilteredHistoryRepository(HistoryRepository<T> repository, Filter<T> filter, Comparator<HistoryItem<T>> comparator) {
		this.repository = repository;
		this.filter = filter;
		this.comparator = comparator;
		// Built once here; getLiveItems returns this same object rather than creating a new
		// mapping per call.
		this.liveItems = (MediatorLiveData) Transformations.map(repository.getLiveItems(), new LiveItemsMapper(2, this)::apply);
	}

	public final List<HistoryItem<T>> filterAndSort(List<HistoryItem<T>> original) {
		// A null source list yields an immutable empty list, never null.
		if (original == null) {
			return Collections.emptyList();
		}

		final List<HistoryItem<T>> items;
		{
			if (filter == null) {
				items = new ArrayList<>(original);
			} else {
				items = new ArrayList<>();
				for (HistoryItem<T> item : original) {
					if (filter.isAccepted(item)) {
						items.add(item);
					}
				}
			}

			// A null comparator keeps the accepted items in their source order.
			if (comparator != null) {
				Collections.sort(items, comparator);
			}
		}
		// The result is a fresh list wrapped as unmodifiable, so callers cannot change it and it
		// is not tied to the source list.
		return Collections.unmodifiableList(items);
	}

	//region Base operation delegations
	@Override
	public void addItems(List<T> items) {
		repository.addItems(items);
	}

	@Override
	public void applyRevitalizedLocations(Revitalizer<T> revitalizer, Map<String, Location> locations, boolean updateTimestamps) {
		repository.applyRevitalizedLocations(revitalizer, locations, updateTimestamps);
	}

	@Override
	public Map<String, Location> extractLocations(Revitalizer<T> locationsRevitalizer) {
		return repository.extractLocations(locationsRevitalizer);
	}

	@Override
	public LiveData<HistoryItem<T>> createLiveItem(T item) {
		return (LiveData) Transformations.map(repository.createLiveItem(item), new DispatchingResultListener(0, this)::apply);
	}

	@Override
	public LiveData<HistoryItem<T>> getDeletedItem() {
		return repository.getDeletedItem();
	}

	@Override
	public boolean markAsFavorite(T item, boolean favorite) {
		return repository.markAsFavorite(item, favorite);
	}

	@Override
	public HistoryItem<T> getItem(T item) {
		HistoryItem<T> dataItem = repository.getItem(item);
		// With a filter set, an item the wrapped repository lacks or the filter rejects is
		// reported as null; without a filter, the wrapped result passes through unchanged.
		return filter != null && (dataItem == null || !filter.isAccepted(dataItem)) ? null : dataItem;
	}

	@Override
	public List<HistoryItem<T>> getItems() {
		return filterAndSort(repository.getItems());
	}

	@Override
	public LiveData<List<HistoryItem<T>>> getLiveItems() {
		return liveItems;
	}

	@Override
	public boolean put(T item) {
		return repository.put(item);
	}

	@Override
	public void delete(T item) {
		repository.delete(item);
	}

	/**
	 * Only items that pass the filter are deleted, one at a time in the wrapped repository, so
	 * items the filter rejects survive.
	 */
	@Override
	public void deleteAll() {
		// special case, because we only show filtered items
		for (HistoryItem<T> item : getItems()) {
			// delete underlying item
			repository.delete(item.getData());
		}
	}

	@Override
	public void restoreDeletedItem() {
		repository.restoreDeletedItem();
	}

	@Override
	public void finallyRemoveDeletedItem() {
		repository.finallyRemoveDeletedItem();
	}

	@Override
	public void reload() {
		repository.reload();
	}

	//endregion

}
