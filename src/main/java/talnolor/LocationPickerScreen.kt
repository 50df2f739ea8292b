package talnolor

/**
 * A screen whose request location is picked in the location search (see [DispatchingResultListener] kind 2).
 */
interface LocationPickerScreen {
    /** The request that gets the picked location. */
    val requestParams: SearchRequestParams
}
