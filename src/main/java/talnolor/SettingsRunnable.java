/*
 * Runs one of two settings actions for a SettingsFragment, chosen by mode. Mode 0 opens language
 * settings, and any other value shows the tutorial dialog. Each action first records its button
 * press by name.
 */
package talnolor;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.fragment.app.Fragment;

import de.talnolor.utils.IntentUtils;

public final class SettingsRunnable implements Runnable {
    public final int mode;
    public final SettingsFragment owner;

    public SettingsRunnable(SettingsFragment fragment, int mode) {
        this.mode = mode;
        this.owner = fragment;
    }

    @Override
    public final void run() {
        final int mode = this.mode;
        final SettingsFragment f = this.owner;
        switch (mode) {
            case (0): {
                final Fragment fragment = f;
                SettingsFragment.trackButtonPressed("change-language");

                // On Android 13 and later, the per-app language screen for this package is tried
                // first.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    Uri uri = Uri.fromParts("package", fragment.requireContext().getPackageName(), null);
                    Intent intent = new Intent("android.settings.APP_LOCALE_SETTINGS", uri);
                    // The per-app locale screen is started as its own task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    // Each attempt returns as soon as an activity starts; otherwise the code falls
                    // back to the system locale settings and then to the main settings screen.
                    if (IntentUtils.startActivityIfAvailable(fragment.requireContext(), intent)) {
                        return;
                    }
                }

                if (IntentUtils.startActivityIfAvailable(fragment.requireContext(), new Intent("android.settings.LOCALE_SETTINGS"))) {
                    return;
                }

                // The result of this last attempt is not checked.
                IntentUtils.startActivityIfAvailable(fragment.requireContext(), new Intent("android.settings.SETTINGS"));
                return;
            }
            default: {
                final SettingsFragment fragment = f;
                SettingsFragment.trackButtonPressed("tutorial");

                // The dialog is built with the fragment's context and shown at once.
                final TutorialDialog tutorialDialog = new TutorialDialog(fragment.getContext());
                tutorialDialog.show();
                return;
            }
        }
    }
}
