/*
 * A vertical LinearLayoutManager, built with orientation 1, whose overridden method z always
 * returns false instead of the inherited result.
 */
package talnolor;

import androidx.recyclerview.widget.LinearLayoutManager;

public final class FixedLinearLayoutManager extends LinearLayoutManager {
    public FixedLinearLayoutManager() {
        super(1);
    }

    @Override // androidx.recyclerview.widget.LinearLayoutManager, androidx.recyclerview.widget.LinearLayoutManager
    public final boolean z() {
        return false;
    }
}
