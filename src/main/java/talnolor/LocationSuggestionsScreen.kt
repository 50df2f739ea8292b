package talnolor

/**
 * A screen that shows location suggestions (as a TakeMeThereView) for one location input; a picked
 * suggestion goes to [listener] (a [LocationSelectionHandler]), see DispatchingListener.onItemClick.
 */
interface LocationSuggestionsScreen {
    val listener: Any?
}
