package de.talnolor.data.history;

import java.util.Comparator;

/**
 * Comparator to sort {@link HistoryItem}s depending on favorite property and mru timestamp.
 */
class HistoryItemComparator<T> implements Comparator<HistoryItem<T>> {

	@Override
	public int compare(HistoryItem<T> item1, HistoryItem<T> item2) {

		//favorites first
		if (item1.isFavorite() && !item2.isFavorite()) {
			// Favorites come before non-favorites no matter their timestamps.
			return -1;
		}
		if (!item1.isFavorite() && item2.isFavorite()) {
			return 1;
		}

		// for items with same favorite flag: newer first
		long mruTimestamp1 = item1.getMruTimestamp();
		long mruTimestamp2 = item2.getMruTimestamp();

		// Sign of the difference only, so a larger timestamp (more recently used) sorts first.
		// Overflow would need timestamps about 2^63 apart.
		long diff = mruTimestamp2 - mruTimestamp1;

		if (diff > 0) {
			return 1;
		} else if (diff < 0) {
			return -1;
		} else {
			return 0;
		}
	}

	public HistoryItemComparator() {
	}
}
