/*
 * Exposes a list of Grammar items through getPoints.
 */
package talnolor;

import java.util.List;

public interface HasRules {
    List<Grammar> getPoints();
}
