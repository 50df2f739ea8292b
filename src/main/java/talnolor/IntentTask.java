/*
 * BackgroundTask that keeps the Intent passed in; execute acts only when that Intent is non-null.
 */
package talnolor;

import android.content.Intent;

public final class IntentTask extends BackgroundTask {
    public final Intent intent;

    public IntentTask(Intent intent, ActivityResultHost activityHost) {
        super();
        this.intent = intent;
    }

    @Override
    public final void execute() {
        if (intent != null) {
            throw null;
        }
    }
}
