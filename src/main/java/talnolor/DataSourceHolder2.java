/*
 * A checked-change listener for checkable items that keeps the chip selection manager it was
 * given.
 */
package talnolor;

public final class DataSourceHolder2 implements CheckableItem.CheckedChangeListener<CheckableItem<Object>> {
    public final ChipSelectionManager source;

    public DataSourceHolder2(ChipSelectionManager chipSelectionManager) {
        this.source = chipSelectionManager;
    }
}
