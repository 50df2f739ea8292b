package talnolor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import de.talnolor.app.menu.entries.NavigationMenuEntry;
import de.talnolor.app.menu.entries.PendingEntryChange;

/**
 * Collects added and removed menu entries until the menu applies them to its entry list.
 */
public final class NavigationMenuUpdater {

    public final List<PendingEntryChange> pendingChanges = new ArrayList<>();

    /**
     * Applies the pending changes in the order they were made to the given list, keeps it sorted
     * by priority and forgets the changes.
     */
    public void applyChanges(List<NavigationMenuEntry> entries) {
        for (PendingEntryChange change : pendingChanges) {
            NavigationMenuEntry entry = change.getEntry();
            if (change.getChangeAction() == PendingEntryChange.ADD) {
                // An entry with the same tag is replaced.
                entries.remove(entry);
                entries.add(entry);
            } else if (change.getChangeAction() == PendingEntryChange.REMOVE) {
                entries.remove(entry);
            }
        }
        pendingChanges.clear();
        Collections.sort(entries);
    }
}
