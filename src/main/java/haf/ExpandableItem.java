/*
 * Contract for a parcelable item with typed data, a key, a type code, child ids, ranges of long
 * pairs, a view and an expanded flag.
 */
package haf;

import android.os.Parcelable;
import android.view.View;

import java.util.Collection;

public interface ExpandableItem<S> extends Parcelable {
    Collection<Long> getChildIds();

    S getData();

    String getKey();

    Collection<ValuePair<Long, Long>> getRanges();

    int getType();

    View getView();

    boolean isExpanded();

    void refresh();
}
