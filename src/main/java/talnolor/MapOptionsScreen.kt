package talnolor

/**
 * The location search of the map, opened by the search button of its controls (ScreenButtonClickListener
 * case 5): a location search whose pick goes back to the map's location input
 * ("defaultMapContentInput", see DefaultMapContent) with code 0.
 */
class MapOptionsScreen : LocationSearchFragment() {
    init {
        LocationSearchArguments.prepare(this, LocationSearchConfiguration(), "defaultMapContentInput", 0)
    }
}
