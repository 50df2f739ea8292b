/*
 * Dialog dismiss listener bound to one connection details screen: whenever the dialog closes,
 * whatever closed it, the screen's refreshUi is called so the screen is redrawn from its current
 * state.
 */
package talnolor;

import android.content.DialogInterface;

import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;

public final class ConnectionDetailsDismissListener implements DialogInterface.OnDismissListener {
    public final ConnectionDetailsScreen details;

    public ConnectionDetailsDismissListener(ConnectionDetailsScreen details) {
        this.details = details;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        ConnectionDetailsScreen connectionDetailsScreen = this.details;
        int i = ConnectionDetailsScreen.DEFAULT_INDEX;
        connectionDetailsScreen.refreshUi();
    }
}
