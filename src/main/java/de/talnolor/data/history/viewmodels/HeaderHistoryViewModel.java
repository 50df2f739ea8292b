/*
 * Header row for a history list whose title resource id also serves as its item id.
 */
package de.talnolor.data.history.viewmodels;

public class HeaderHistoryViewModel extends HistoryViewModel {

    public final int titleRes;

    public HeaderHistoryViewModel(int titleRes) {
        super(HistoryViewModelType.HEADER_VIEW_MODEL);
        this.titleRes = titleRes;
    }

    public int getTitleRes() {
        return titleRes;
    }

    @Override
    public long getItemId() {
        return titleRes;
    }
}
