/*
 * Runnable that shows an error dialog with the universal link version-mismatch message and one OK
 * button; the button's null listener only closes the dialog. UniversalLinkHandler posts this
 * runnable to the UI thread when the ulVersion check fails.
 */
package de.talnolor.android;

import android.app.Activity;

import androidx.activity.ComponentActivity;

public final class UniversalLinkMismatchDialog implements Runnable {
    public final Activity activity;

    public UniversalLinkMismatchDialog(ComponentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.haf_error_caption));
        builder.setMessage(activity.getString(R.string.haf_universal_link_version_mismatch));
        CharSequence okText = activity.getString(R.string.haf_ok);
        builder.setPositiveButton(okText, null);
        builder.create().show();
    }
}
