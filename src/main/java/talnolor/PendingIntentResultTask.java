/*
 * Task that, on execute, reports a StatusExtras to onResult chosen by mode. Mode 0 returns early
 * when isAvailable() holds, and otherwise reports code 8 with no intent. Any other mode reports
 * itself with the PendingIntent stored under "pendingIntent" in extras, or null. Every path that
 * reports first calls session.setState(1, null).
 */
package talnolor;

import android.app.PendingIntent;
import android.os.Bundle;

public abstract class PendingIntentResultTask extends ConnectionGroupStateTask {

    public final int mode;

    public final Bundle extras;

    public final GmsClientBase session;

    public abstract boolean isAvailable();

    public abstract void onResult(StatusExtras statusExtras);

    public PendingIntentResultTask(GmsClientBase session, int mode, Bundle extras) {
        super(session, Boolean.TRUE);
        this.session = session;
        this.mode = mode;
        this.extras = extras;
    }

    @Override
    public final void execute() {
        Bundle bundle;
        PendingIntent pendingIntent;
        if (mode == 0) {
            if (isAvailable()) {
                // In this case nothing is reported and the session state is left unchanged.
                return;
            }
            session.setState(1, null);
            onResult(new StatusExtras(8, null));
        } else {
            session.setState(1, null);
            bundle = extras;
            if (bundle != null) {
                pendingIntent = (PendingIntent) bundle.getParcelable("pendingIntent");
            } else {
                pendingIntent = null;
            }
            onResult(new StatusExtras(mode, pendingIntent));
        }
    }

    @Override
    public final void onFinished() {}
}
