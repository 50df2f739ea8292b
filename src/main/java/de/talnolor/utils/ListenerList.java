package de.talnolor.utils;

import java.util.ArrayList;
import java.util.List;

public class ListenerList<T> {
    public ArrayList listeners = new ArrayList();

    /**
     * Adds given listener to the list.
     */
    public void add(T listener) {
        // Nulls and duplicates, compared with equals, are never added.
        if (!listeners.contains(listener) && listener != null) {
            listeners.add(listener);
        }
    }

    /**
     * Removes given listener from the list.
     */
    public void remove(T listener) {
        // Removes only the first equal entry, which is the only one since add rejects duplicates.
        listeners.remove(listener);
    }

    /**
     * Calls handler for each listener in the list.
     */
    public void fireEvent(FireHandler<T> handler) {
        // iterate over a copy of the list, so that listeners can remove
        // themselves during the callback
        List<T> listenersCopy = new ArrayList<>(listeners);
        for (T l : listenersCopy) {
            if (l != null)
                handler.fireEvent(l);
        }
    }

    public static interface FireHandler<T> {
        void fireEvent(T listener);
    }

    /**
     * Returns the live list, not a copy, so changes through it bypass the checks in add.
     */
    public List<T> getListenerList() {
        return listeners;
    }


}
