package talnolor;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

import de.talnolor.app.menu.entries.NavigationMenuEntry;

/**
 * Compares two lists of drawer entries: entries are the same item when they are equal (same class
 * and tag); their contents are the same only when it is the same entry object.
 */
public final class EntryDiffCallback extends DiffUtil.Callback {

    private final List<NavigationMenuEntry> oldList;
    private final List<NavigationMenuEntry> newList;

    public EntryDiffCallback(List<NavigationMenuEntry> oldList, List<NavigationMenuEntry> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public int getOldListSize() {
        return oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return oldList.get(oldItemPosition).equals(newList.get(newItemPosition));
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return oldList.get(oldItemPosition) == newList.get(newItemPosition);
    }
}
