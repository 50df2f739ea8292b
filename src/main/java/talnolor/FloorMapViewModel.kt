package talnolor

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * The floors (levels) of the indoor map shown and the one selected, for the floor chooser views.
 */
class FloorMapViewModel {
    private val floorList = MutableLiveData<List<DataView>>()

    /** The floors, ordered by their index; null until floors were set. */
    val mapDataList: LiveData<List<DataView>>
        get() = floorList

    /** Same as [mapDataList]. */
    val floors: LiveData<List<DataView>>
        get() = floorList

    /** The floor shown on the map; the chooser views post the floor the user picks. */
    val selectedMap = MutableLiveData<DataView?>()

    /** Same as [selectedMap]. */
    val selectedFloor: MutableLiveData<DataView?>
        get() = selectedMap

    /** Sets the floors; they are sorted by their index, a null list clears them. */
    fun setFloors(floors: List<DataView>?) {
        floorList.postUi(floors?.sorted())
    }

    fun selectFloor(floor: DataView?) {
        selectedMap.postUi(floor)
    }

    /** Reads the current value, which may still lack a value posted but not yet delivered. */
    fun hasMultipleFloors(): Boolean = (floorList.value?.size ?: 0) >= 2
}
