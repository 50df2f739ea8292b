/*
 * Saves a connection to the History for the details screen. When a banner or the dialog is asked
 * for, it only opens SaveOptionsDialog with a TabSetupCallback and returns. Otherwise it stores
 * the connection directly unless it is already stored, then marks the header's save button as
 * saved and shows a confirmation snackbar.
 */
package talnolor;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import de.talnolor.data.history.History;
import de.talnolor.spf.R;
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;
import de.talnolor.utils.material.SnackbarUtils;

public final class StoreConnectionTask implements Runnable {
    public final boolean allowDialog;
    public final Connection connection;
    public final ConnectionDetailsScreen.SaveClickListener detailsScreen;
    public final boolean showBanner;

    public StoreConnectionTask(Connection connection, ConnectionDetailsScreen.SaveClickListener saveClickListener, boolean showBanner, boolean allowDialog) {
        this.detailsScreen = saveClickListener;
        this.showBanner = showBanner;
        this.allowDialog = allowDialog;
        this.connection = connection;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ConnectionDetailsScreen.SaveClickListener saveClickListener = this.detailsScreen;
        boolean showBanner = this.showBanner;
        boolean allowDialog = this.allowDialog;
        Connection connection = this.connection;
        // Either flag alone is enough to open the dialog, and both flags are passed to it
        // unchanged.
        if (showBanner || allowDialog) {
            FragmentActivity activity = saveClickListener.screen.getActivity();
            Context context = saveClickListener.screen.getContext();
            new SaveOptionsDialog(activity, context, showBanner, allowDialog, new TabSetupCallback(saveClickListener, connection)).dialog.show();
            return;
        }
        // getClass() throws only if the listener is null.
        saveClickListener.getClass();
        // Running again for a stored connection does nothing, so there is no duplicate entry,
        // button update or snackbar.
        if (History.isStored(connection)) {
            return;
        }
        ConnectionDetailsScreen screen = saveClickListener.screen;
        History.add(new ConnectionInfo(connection), screen.historyOwner);
        screen.detailsHeader.setSaveButtonState(true);
        SnackbarUtils.createSnackbar(screen.contentContainer, R.string.haf_toast_connection_stored, -1).show();
    }
}
