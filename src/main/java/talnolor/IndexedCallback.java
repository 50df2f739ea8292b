package talnolor;

import androidx.arch.core.util.Function;

/**
 * Maps an index to what the kind derives from the target at that index.
 * 4: the item of a {@link SelectionViewModel} at the selected index.
 */
public final class IndexedCallback implements Function<Object, Object> {
    public final int kind;
    public final Object target;

    public IndexedCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object apply(Object input) {
        switch (kind) {
            case 4: {
                SelectionViewModel selection = (SelectionViewModel) target;
                int index = (Integer) input;
                // selectIndex only posts indexes inside the list.
                return selection.items.get(index);
            }
            default:
                throw new IllegalArgumentException("unknown callback kind " + kind);
        }
    }
}
