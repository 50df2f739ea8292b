/*
 * Holds the text and button resource ids for the row shown when a history list is empty, tagged
 * with the empty-list view type.
 */
package de.talnolor.data.history.viewmodels;

//Viewmodel for the empty list text
public class EmptyListTextHistoryViewModel extends HistoryViewModel {

    public int textRes;
    public int buttonRes;

    public EmptyListTextHistoryViewModel(int emptyListTextRes, int emptyListButtonRes) {
        super(HistoryViewModelType.EMPTY_LIST_TEXT_VIEW_MODEL);
        textRes = emptyListTextRes;
        buttonRes = emptyListButtonRes;
    }

    public int getTextRes() {
        return textRes;
    }

    public int getButtonRes() {
        return buttonRes;
    }

    @Override
    public long getItemId() {
        // The text resource id doubles as the row's item id.
        return textRes;
    }
}
