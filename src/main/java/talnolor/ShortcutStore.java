/*
 * Holds shortcut candidates behind lookup, counting and removal keyed on type and id, plus bulk
 * add, store, replace and type filtering over raw ArrayLists.
 */
package talnolor;

import de.talnolor.shortcuts.ShortcutCandidate;
import de.talnolor.shortcuts.ShortcutType;

import java.util.ArrayList;

/**
 * Storage for shortcut candidates, addressed by type plus id.
 */
public interface ShortcutStore {
    void add(ShortcutCandidate... shortcuts);

    int count(ShortcutType type);

    ArrayList filter(ArrayList types);

    ShortcutCandidate find(ShortcutType type, String id);

    ArrayList getAll();

    void remove(ShortcutType type, String id);

    void replaceAll(ArrayList shortcuts);

    void store(ArrayList shortcuts);
}
