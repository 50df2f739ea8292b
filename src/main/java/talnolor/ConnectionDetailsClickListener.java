/*
 * On click, opens the tariff content for the stored link on the connection details screen.
 */
package talnolor;

import android.view.View;

import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;

public final class ConnectionDetailsClickListener implements View.OnClickListener {
    public final ExternalLink connection;
    public final int kind;
    public final ConnectionDetailsScreen screen;

    public ConnectionDetailsClickListener(ConnectionDetailsScreen connectionDetailsScreen, ExternalLink tariffAction, int i) {
        this.kind = i;
        this.screen = connectionDetailsScreen;
        this.connection = tariffAction;
    }

    @Override
    public final void onClick(View view) {
        // Every value of kind, 0 or any other, leads to the same openTariffContent call with the
        // same link.
        switch (this.kind) {
            case 0:
                this.screen.openTariffContent(this.connection);
                return;
            default:
                this.screen.openTariffContent(this.connection);
                return;
        }
    }
}
