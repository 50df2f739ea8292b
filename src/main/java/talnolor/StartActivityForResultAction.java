/*
 * Deferred action that starts the given intent from the activity for a result; with a null intent,
 * launch does nothing.
 */
package talnolor;

import android.app.Activity;
import android.content.Intent;

public final class StartActivityForResultAction extends DeferredAction {

    public final Intent intent;

    public final Activity activity;

    public final int requestCode;

    @Override
    public final void launch() {
        Intent intent = this.intent;
        if (intent != null) {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    public StartActivityForResultAction(Activity activity, Intent intent) {
        super();
        this.intent = intent;
        this.activity = activity;
        // The result comes back to the activity under request code 2.
        this.requestCode = 2;
    }
}
