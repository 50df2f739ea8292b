/*
 * Runs one deferred push UI action picked by kind, casting target, data and extra to the types
 * that kind expects. Kind 0 looks up a subscription by id and, depending on a notification action
 * string, posts a follow-up runnable to the UI thread. Kind 1 asks the user to confirm a reminder
 * change. Kind 2 and every other kind close a progress dialog and show a message as a toast.
 */
package talnolor;

import android.app.ProgressDialog;
import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import de.talnolor.spf.R;
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.UiUtils;

public final class PushActionRunnable implements Runnable {
    /**
     * Only 0, 1 and 2 have their own case; any other value runs the default branch.
     */
    public final int kind;

    /**
     * One of
     * <ul>
     * <li>{@link ConnectionDetailsScreen.PushCallback}
     * <li>{@link NotificationFragment}
     * <li>{@link PushCenterMainScreen}
     * <li>{@link ProgressDialogCallback}
     * </ul>
     */
    public final Object target;

    /**
     * One of
     * <ul>
     * <li>{@link String}
     * <li>{@link ProgressDialog}
     * </ul>
     */
    public final Object data;

    /**
     * One of
     * <ul>
     * <li>{@link CharSequence}
     * <li>{@link String}
     * <li>{@link Reminder}
     * </ul>
     */
    public final Object extra;

    /**
     * The kind comes last here, unlike the field order.
     */
    public PushActionRunnable(Object target, Object data, Object extra, int kind) {
        this.kind = kind;
        this.target = target;
        this.data = data;
        this.extra = extra;
    }

    @Override
    public final void run() {
        // A target, data or extra whose type does not fit the kind throws ClassCastException at
        // the cast.
        switch (kind) {
            case 0: {
                PushCenterMainScreen target = (PushCenterMainScreen) this.target;
                String id = (String) this.data;
                String action = (String) this.extra;

                PushAbo abo = PushRepository.instance.getAboById(id);
                // A subscription that no longer exists, or an action matching neither string,
                // leaves the screen unchanged.
                if (abo != null) {
                    switch (action) {
                        case "de.talnolor.notification.NotificationAction.SHOW_SUBSCRIPTION_MESSAGES":
                            AppUtils.runOnUiThread(new DeferredActionRunnable(21, target, abo));
                            break;
                        case "de.talnolor.notification.NotificationAction.SHOW_CONNECTION_DETAILS":
                            AppUtils.runOnUiThread(new TaggedRunnable(12, target, abo));
                            break;
                    }
                }
            }
            break;
            case 1: {
                NotificationFragment fragment = (NotificationFragment) this.target;
                String message = (String) this.data;
                Reminder newState = (Reminder) this.extra;

                Context context = fragment.requireContext();
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage(message);
                // Only the positive button applies the new reminder state, through
                // DialogOkClickListener kind 1; cancel only closes the dialog.
                builder.setPositiveButton(R.string.haf_ok, new DialogOkClickListener(1, fragment, newState));
                builder.setNegativeButton(R.string.haf_cancel, null);
                builder.show();
                break;
            }
            case 2: {
                ConnectionDetailsScreen.PushCallback target = (ConnectionDetailsScreen.PushCallback) this.target;
                ProgressDialog progress = (ProgressDialog) this.data;
                CharSequence message = (CharSequence) this.extra;
                // The progress dialog is closed first, so the toast follows the end of the wait.
                progress.dismiss();

                Context context = target.getOuter().getContext();
                UiUtils.showToast(context, message);
                break;
            }
            // Does the same as kind 2, but takes the context from the callback's fragment.
            default: {
                ProgressDialogCallback target = (ProgressDialogCallback) this.target;
                ProgressDialog progress = (ProgressDialog) this.data;
                CharSequence message = (CharSequence) this.extra;
                progress.dismiss();

                Context context = target.fragment.requireContext();
                UiUtils.showToast(context, message);
                break;
            }
        }
    }
}
