package talnolor;

/**
 * Offset index whose shift depends on whether the parent has a header at call time.
 */
public final class ListOffsetIndex extends ItemIndex.OffsetBase {

    public final ItemIndex parent;

    public ListOffsetIndex(ItemIndex parent, ItemIndex base) {
        super(base);
        this.parent = parent;
    }

    // Positions move down by one while the parent has a header.
    @Override
    public final int adjustPosition(int index) {
        // With header present, index 0 maps to 1.
        return index + (parent.header != null ? 1 : 0);
    }

}
