package talnolor;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the list rows of a connection section by section: {@link #buildItems()} asks the subclass for the rows
 * of each section in turn ({@link #addSectionItems(int)}), which it appends to {@link #items}.
 */
public abstract class SectionedItemsBuilder {

    /** The sections of the connection, in order. */
    public final List<ConnectionSection> sections = new ArrayList<>();

    /** The rows built so far. */
    public final List<TripPartItem> items = new ArrayList<>();

    public SectionedItemsBuilder(Context context, Connection connection) {
        for (int i = 0; i < connection.getSectionCount(); i++) {
            sections.add(connection.getSection(i));
        }
    }

    /** The section at the position, or null when the position is outside the connection. */
    public final ConnectionSection getSection(int position) {
        return position >= 0 && position < sections.size() ? sections.get(position) : null;
    }

    /** Appends the rows of the section at the position to {@link #items}. */
    public abstract void addSectionItems(int position);

    /** The rows of all sections, built anew on each call. */
    public final List<TripPartItem> buildItems() {
        items.clear();
        for (int i = 0; i < sections.size(); i++) {
            addSectionItems(i);
        }
        return items;
    }
}
