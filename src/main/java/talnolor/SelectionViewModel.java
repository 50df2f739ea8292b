/*
 * View model that tracks which item in a list is selected. Three derived LiveData values are
 * mapped from the selected index, and isLastSelected follows the boolean data of the selected
 * item's view model.
 */
package talnolor;

import java.util.Collections;
import java.util.List;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

public final class SelectionViewModel extends androidx.lifecycle.ViewModel {

    public List<ViewHolderBase> items = Collections.emptyList();
    public final MutableLiveData<Integer> selectedIndex = new MutableLiveData<>();
    public final MediatorLiveData selectedTitle = ExternalContentMapper.map(selectedIndex, new DispatchingCallback(4));
    public final MediatorLiveData selectedStation = ExternalContentMapper
            .map(selectedIndex, new SearchListener(4, this));
    public final MediatorLiveData<Boolean> isLastSelected = new MediatorLiveData<>();
    public final MediatorLiveData selectedProduct = ExternalContentMapper
            .map(selectedIndex, new IndexedCallback(4, this));

    public final void selectIndex(int index) {
        // A missing value counts as no selection, which is -1.
        int current = selectedIndex.getValue() != null ? selectedIndex.getValue() : -1;
        // Indexes outside the list and a repeat of the current index are ignored; with the default
        // empty list, every call returns here.
        if (index < 0 || index >= items.size() || current == index) {
            return;
        }
        // postValue updates asynchronously, so the mapped values change later, while
        // isLastSelected below changes at once on this thread.
        selectedIndex.postValue(index);
        if (current >= 0) {
            // The previous item's source is removed so that only the selected item feeds
            // isLastSelected.
            isLastSelected.removeSource(items.get(current).getViewModel().getBooleanData());
        }
        // Example with three items: selecting 2 sets false directly with no source, while
        // selecting 1 follows item 1's boolean data.
        if (index == items.size() - 1) {
            isLastSelected.setValue(false);
        } else {
            isLastSelected.addSource(items.get(index).getViewModel().getBooleanData(), new ObserverAction(15, isLastSelected));
        }
    }
}
