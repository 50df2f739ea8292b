package de.talnolor.maps;

/**
 * A collection of all the values which may be given to the map component
 * as parameter for {@link LocationParams}
 */
public enum LocationParamsType {

    /**
     * Role a location marker plays on the map, from route endpoints to plain or clustered points.
     */
    START,
    DESTINATION,
    STOPOVER,
    CHANGE,
    NORMAL,
    DEACTIVATED,
    BUBBLE,
    TRAFFIC,
    FAVORITE,
    CLUSTER,
    LABELED

}
