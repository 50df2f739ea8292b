/*
 * Defines a checkable item that exposes an integer id and takes an internal checked-change
 * listener typed to the item's own class.
 */
package talnolor;

import android.widget.Checkable;

public interface CheckableItem<T extends CheckableItem<T>> extends Checkable {
    int getId();

    void setInternalOnCheckedChangeListener(CheckedChangeListener<T> listener);

    interface CheckedChangeListener<T> {

    }
}
