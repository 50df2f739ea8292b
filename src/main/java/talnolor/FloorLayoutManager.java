package talnolor;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Vertical layout manager of the floor chooser; {@link #reverseLayout} set before
 * {@link #requestLayout()} is applied with that layout pass.
 */
public final class FloorLayoutManager extends LinearLayoutManager {
    public boolean reverseLayout;

    public FloorLayoutManager() {
        super(null);
    }

    @Override
    public void requestLayout() {
        if (getReverseLayout() != reverseLayout) {
            setReverseLayout(reverseLayout);
        }
        super.requestLayout();
    }
}
