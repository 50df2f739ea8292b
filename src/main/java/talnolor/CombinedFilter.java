/*
 * Message that bundles other messages in items, exposing the union of their tags while answering
 * most content getters with null, zero or -1. Equality looks only at the items and ignores their
 * order. The type field doubles as the icon name, so reassigning it changes what getIconName
 * returns.
 */
package talnolor;

import de.talnolor.data.TalnolorDataTypes;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

@DataModel
public final class CombinedFilter extends Message {
    public String type = "combined";
    /**
     * Untyped list; getTags casts each element to Message, so any other element type throws
     * ClassCastException there.
     */
    public final ArrayList items;

    @Override
    public final String getIconName() {
        return this.type;
    }

    @Override
    public final boolean equals(Object obj) {
        boolean result = false;
        if (!(obj instanceof CombinedFilter)) {
            return false;
        }
        // Order-insensitive comparison of the combined entries
        ArrayList ownItems = new ArrayList(this.items);
        ArrayList otherItems = new ArrayList(((CombinedFilter) obj).items);
        // Equal sizes plus mutual containment: with repeated entries, [a, a, b] and [a, b, b] both
        // have size 3 and each contains the other's elements, so they compare equal.
        if (ownItems.size() == otherItems.size() && ownItems.containsAll(otherItems) && otherItems.containsAll(ownItems)) {
            result = true;
        }
        return result;
    }

    @Override
    public final Set<String> getTags() {
        HashSet<String> hashSet = new HashSet<>();
        Iterator it = this.items.iterator();
        while (it.hasNext()) {
            // Tags from all items are merged into one set, so a tag shared by several items
            // appears once.
            for (String tag : ((Message) it.next()).getTags()) {
                hashSet.add(tag);
            }
        }
        return hashSet;
    }

    @Override
    public final int getColor() {
        return 0;
    }

    @Override
    public final int getEndStopIndex() {
        return -1;
    }

    @Override
    public final ExternalContentObject getExternalContent() {
        return null;
    }

    @Override
    public final String getHead() {
        return null;
    }

    @Override
    public final String getMessageId() {
        return null;
    }

    @Override
    public final String getLead() {
        return null;
    }

    @Override
    public final TalnolorDataTypes.MessageStyleType getMessageStyleType() {
        return null;
    }

    @Override
    public final int getPriority() {
        // Fixed value not derived from the items; getSort likewise returns the largest int.
        return 500;
    }

    @Override
    public final String getReferenceName() {
        return null;
    }

    @Override
    public final int getSort() {
        return Integer.MAX_VALUE;
    }

    @Override
    public final int getStartStopIndex() {
        return -1;
    }

    @Override
    public final String getText() {
        return null;
    }

    @Override
    public final String getUrl(int index) {
        return null;
    }

    @Override
    public final int getUrlCount() {
        return 0;
    }

    @Override
    public final String getUrlText(int index) {
        return null;
    }

    @Override
    public final boolean isGlobal() {
        return false;
    }

    @Override
    public final boolean isVolatile() {
        // Constant true, independent of the items, while isGlobal is constant false.
        return true;
    }

    public CombinedFilter() {
        this.items = new ArrayList();
    }
}
