package talnolor;

import java.io.Serializable;

/**
 * How a location search screen is set up; handed to the screen in its arguments under
 * "LocationSearchScreen.LocationSearchConfiguration".
 */
public class LocationSearchConfiguration implements Serializable {

    /** The text shown in the empty search field. */
    public String hint;

    /** The text the search field starts with; as long as it is unchanged it does not start a search. */
    public String initialText;

    /** The key the results and history of this search are kept under. */
    public String searchScope;

    /** The location search mode (0 for any locations). */
    public int searchMode;

    public boolean showFavorites = true;

    /** Whether the keyboard shows a "go" action instead of "search". */
    public boolean imeGo;

    /** Whether the current position is offered as a result. */
    public boolean showCurrentPosition;

    /** Whether the search picks a target (otherwise a start). */
    public boolean targetMode;

    /** Whether event locations are shown with their event decoration. */
    public boolean decorateEvents;

    /** Whether the current trip is offered as a start. */
    public boolean showCurrentTrip;

    /** Whether input that matches no location may be taken as it is. */
    public boolean allowUnresolvedInput;

    /** Whether the search screen asks for the current position at once. */
    public boolean requestCurrentPosition;

    /** Whether the current position is selected from the start. */
    public boolean preselectCurrentPosition;
}
