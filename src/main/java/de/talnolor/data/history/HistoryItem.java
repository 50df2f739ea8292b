package de.talnolor.data.history;

/**
 * A part of HistoryRepository, represents an item with its properties.
 *
 * @param <T> the type of the stored data
 */
public interface HistoryItem<T> {

	T getData();

	String getKey();

	long getMruTimestamp();

	boolean isFavorite();

}
