/*
 * On each selection, stores the selected value in the model's filterIndex through setValue.
 */
package talnolor;

public final class ValueSetter implements ProductSelectionCallback {
    public final StationTableViewModel model;

    @Override
    public final void onSelected(final int value) {
        this.model.filterIndex.setValue(value);
    }

    public ValueSetter(final StationTableViewModel model) {
        this.model = model;
    }
}
