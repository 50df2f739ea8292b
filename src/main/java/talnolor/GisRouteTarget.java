package talnolor;

import java.util.List;

/**
 * A walk, bike or car section whose route comes from the server's route planner: it also takes the messages and
 * the altitudes of the loaded route.
 */
public interface GisRouteTarget extends RouteTarget {

    /** The messages of the section; the messages of the loaded route are added to it. */
    List<Message> getSections();

    /** Altitudes of the route in metres: lowest, highest, total climb and total descent. */
    void setAltitudes(int min, int max, int posAlt, int negAlt);
}
