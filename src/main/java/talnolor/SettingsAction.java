/*
 * Runs one of two settings actions chosen by actionId, and each action first tracks the button
 * press. Action 0 asks a yes-or-no reset question and hands the answer to an ActionDispatcher
 * built with 19 and the fragment. Any other id opens the privacy page in a web view screen with
 * dark mode enabled.
 */
package talnolor;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import de.talnolor.spf.R;

import java.util.Objects;

public final class SettingsAction implements Runnable {
    public final int actionId;
    public final SettingsFragment fragment;

    public SettingsAction(SettingsFragment fragment, int actionId) {
        this.actionId = actionId;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        switch (actionId) {
        case 0: {
            Fragment fragment = this.fragment;
            SettingsFragment.trackButtonPressed("restore-defaults");
            ActionDispatcher callback = new ActionDispatcher(19, fragment);
            // The dialog's result goes to the dispatcher, so nothing is reset until the user
            // answers.
            new YesOrNoDialog(fragment.getContext(), R.string.haf_settings_reset_question).show(callback);
            return;
        }
        default: {
            Fragment fragment = this.fragment;
            SettingsFragment.trackButtonPressed("data-privacy");
            // The privacy URL from resources is resolved first, so any placeholders it contains
            // are filled before the page opens.
            String url = TicketingUrlUtils.resolveUrl(fragment.requireContext(),
                    fragment.requireContext().getString(R.string.haf_privacy_link_url));
            // A null resolved URL throws NullPointerException before any screen is created.
            Objects.requireNonNull(url, "haf_privacy_link_url cannot be null");
            Bundle bundle = new Bundle();
            // The URL, title and dark-mode flag are passed to the web view screen as its fragment
            // arguments.
            bundle.putString("de.talnolor.framework.WebViewScreen.URL", url);
            bundle.putString("de.talnolor.framework.WebViewScreen.TITLE",
                    fragment.requireContext().getString(R.string.haf_nav_title_privacy));
            bundle.putBoolean("de.talnolor.framework.WebViewScreen.EXTRA_ENABLE_DARK_MODE", true);
            WebViewScreenBase webViewFragment = new WebViewScreenBase();
            webViewFragment.setArguments(bundle);
            // The web view screen is shown at position 7 through the fragment's navigation.
            NavigationUtils.getNavigation(fragment).showViewAt(webViewFragment, 7);
            return;
        }
        }
    }
}
