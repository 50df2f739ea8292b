package talnolor;

import androidx.appcompat.app.AlertDialog;

import de.talnolor.common.R;
import de.talnolor.utils.CurrentPositionResolver;

/**
 * A runnable which shows error dialogs.
 */
public final class ErrorDialogTask implements Runnable {

    public final int mode;
    public final CurrentPositionResolver resolver;

    /**
     * Creates a new dialog task.
     *
     * @param resolver the positionresolver instance to show the dialog for
     * @param mode the dialog mode which should be shown
     */
    public ErrorDialogTask(CurrentPositionResolver resolver, int mode) {
        this.mode = mode;
        this.resolver = resolver;
    }

    @Override
    public final void run() {
        switch (mode) {
            // 0 shows the timeout dialog, every other mode the permission dialog
            case 0:
                if (!resolver.cancelled && resolver.showErrorDialog) {
                    // The dialog is built against the resolver's activity, so it is only shown
                    // while that activity is usable.
                    AlertDialog.Builder builder = new AlertDialog.Builder(resolver.activity);
                    builder.setMessage(R.string.haf_error_current_position_timeout);
                    builder.setPositiveButton(R.string.haf_ok, null);
                    builder.show();
                }
                break;
            default:
                if (!resolver.cancelled && resolver.showErrorDialog) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(resolver.activity);
                    // Only the permission dialog sets a title; the timeout dialog shows its
                    // message alone.
                    builder.setTitle(R.string.haf_error_current_position_permission_title);
                    builder.setMessage(R.string.haf_error_current_position_permission);
                    builder.setPositiveButton(R.string.haf_ok, null);
                    builder.show();
                }
                break;
        }
    }
}
