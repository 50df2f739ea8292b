/*
 * Data-less bar row with a fixed item id, so any two bars compare as equal.
 */
package de.talnolor.data.history.viewmodels;

public class TakeMeThereBarHistoryViewModel extends HistoryViewModel {
    public TakeMeThereBarHistoryViewModel() {
        super(HistoryViewModelType.TAKE_ME_THERE_BAR_VIEW_MODEL);
    }

    @Override
    public long getItemId() {
        return 1917069454;
    }
}
