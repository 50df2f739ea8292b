/*
 * Holds a copy of a list taken at construction, so later changes to the source list do not show,
 * and offers lookup, membership and size methods.
 */
package de.talnolor.utils;

import java.util.ArrayList;
import java.util.List;

public class ReadOnlyList<T> {
    public ArrayList<T> items;

    public ReadOnlyList(List<T> items) {
        this.items = new ArrayList<T>();
        this.items.addAll(items);
    }

    public boolean contains (T item) {
        return items.contains(item);
    }

    public T get(int index) {
        return items.get(index);
    }

    public int size() {
        return items.size();
    }
}
