package talnolor;

import android.view.View;

import java.lang.ref.WeakReference;
import java.util.List;

import de.talnolor.app.menu.adapter.TalnolorDrawerAdapter;
import de.talnolor.app.menu.entries.ExpandableEntry;
import de.talnolor.app.menu.entries.NavigationMenuEntry;

/**
 * Expands or collapses an expandable drawer entry when its indicator is tapped.
 */
public final class ExpandClickListener implements View.OnClickListener {

    public final WeakReference<TalnolorDrawerAdapter> adapterRef;
    public final ExpandableEntry entry;

    public ExpandClickListener(WeakReference<TalnolorDrawerAdapter> adapterRef, ExpandableEntry entry) {
        this.adapterRef = adapterRef;
        this.entry = entry;
    }

    @Override
    public void onClick(View v) {
        TalnolorDrawerAdapter adapter = adapterRef.get();
        if (adapter == null) {
            return;
        }
        // Entries are immutable: the entry is replaced by its toggled copy, which has the same tag.
        List<NavigationMenuEntry> entries = adapter.getEntries();
        int index = entries.indexOf(entry);
        if (index >= 0) {
            entries.set(index, entry.toggleExpand());
            adapter.setEntries(entries);
        }
    }
}
