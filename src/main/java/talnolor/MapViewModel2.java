/*
 * Holds, for the ViewModel's lifetime, an observable list of map data views and the currently
 * selected view.
 */
package talnolor;

import java.util.List;

public final class MapViewModel2 extends androidx.lifecycle.ViewModel {

    public final MutableLiveData<List<DataView>> mapDataList;
    public final MutableLiveData<DataView> selectedMap;

    public MapViewModel2() {
        mapDataList = new MutableLiveData<>();
        selectedMap = new MutableLiveData<>();
    }
}
