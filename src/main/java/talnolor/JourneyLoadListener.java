/*
 * Callback that receives either a selected Journey or a dismissal.
 */
package talnolor;

import de.talnolor.data.Journey;

public interface JourneyLoadListener {

    void onDismissed();

    void onJourneySelected(Journey journey);
}
