package de.talnolor.android;

import android.app.Activity;

import androidx.activity.ComponentActivity;

/**
 * Runnable that shows an error dialog saying the link version does not match; post it to the UI
 * thread.
 */
public final class UniversalLinkMismatchDialog implements Runnable {
    public final Activity activity;

    public UniversalLinkMismatchDialog(ComponentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        androidx.appcompat.app.b.a builder = new androidx.appcompat.app.b.a(activity);
        builder.a.d = activity.getString(R.string.haf_error_caption);
        builder.a.f = activity.getString(R.string.haf_universal_link_version_mismatch);
        builder.a.g = activity.getString(R.string.haf_ok);
        // No action is attached to the OK button, so it just closes the dialog.
        builder.a.h = null;
        builder.a().show();
    }
}
