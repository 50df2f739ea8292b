/*
 * Runs one of two jobs, chosen by type. MyTrainState.selectedJourney is the state both jobs read.
 * Type 0 builds a new shared request that starts at the selected journey's first stop and sets the
 * focused field on the screen's presenter. It then posts a type-1 task to the UI thread. Any other
 * type shows the screen's my-train menu action only while a journey is selected.
 */
package talnolor;

import de.talnolor.data.Journey;
import de.talnolor.data.Location;
import de.talnolor.ui.planner.screen.ConnectionRequestScreen;
import de.talnolor.utils.AppUtils;

/**
 * Runnable, das je nach Typ die Anfrage im {@link ConnectionRequestScreen} vorbelegt
 * oder dessen Menüeintrag aktualisiert.
 */
public final class ConnectionRequestTask implements Runnable {
    /**
     * Typ (0: Anfrage vorbelegen, anderes: Sichtbarkeit des Menüeintrags aktualisieren)
     */
    public final int type;

    public final ConnectionRequestScreen screen;

    public ConnectionRequestTask(ConnectionRequestScreen screen, int type) {
        this.type = type;
        this.screen = screen;
    }

    @Override
    public void run() {
        switch (type) {
            case 0:
                boolean showAd = ConnectionRequestScreen.dropDownInitExpand;
                ConnectionRequestScreen screen = this.screen;
                /*
                * Prepare the request parameters starting at the first stop of the journey
                */
                Journey myJourney = MyTrainState.selectedJourney;
                // With no selected journey, type 0 does nothing and posts no follow-up task.
                if (myJourney != null) {
                    Location myLastJourneyLocation = myJourney.getAllStops().getStop(0).getLocation();
                    // Only the start location is set. The other two arguments are null, so no
                    // destination is chosen yet.
                    ConnectionRequest rParams = new ConnectionRequest(myLastJourneyLocation, null, null);
                    rParams.journey = myJourney;
                    rParams.journeyStop = myJourney.getAllStops().getStop(0);
                    // The request is stored in ConnectionRequestHolder rather than on the screen,
                    // so the prefill takes effect from there.
                    ConnectionRequestHolder.setConnectionRequest(rParams);
                    Integer initialExpansionState = 200;
                    final ConnectionRequestFragment fragment = screen.presenter;
                    // Holding 200, the value passes both the null check and the -1 check, so the
                    // focus is always set and the UI state refreshed.
                    if (initialExpansionState != null && initialExpansionState != -1) {
                        fragment.setFocusedField(initialExpansionState);
                        fragment.updateUiState();
                    }
                    // The menu update is posted only once the screen has a root view. It runs as a
                    // separate type-1 task on the UI thread.
                    if (screen.rootView != null) {
                        AppUtils.runOnUiThread(new ConnectionRequestTask(screen, 1));
                    }
                }
                break;
            default:
                // The menu action may be absent. When it is there, it is shown only while a
                // journey is selected.
                MenuAction ma = this.screen.myTrainAction;
                if (ma != null) {
                    ma.setVisible(MyTrainState.selectedJourney != null);
                }
        }
    }
}
