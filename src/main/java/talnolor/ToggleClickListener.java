/*
 * Handles clicks for a ToggleOptionsFragment, and id picks the action. Id 0 clears settings.value
 * and refreshes the fragment's state. Any other id sets settings.optionValue to enabledValue when
 * the checkbox is checked and to null when it is not.
 */
package talnolor;

import android.view.View;

public final class ToggleClickListener implements View.OnClickListener {
    public final int id;
    public final ToggleOptionsFragment owner;

    public ToggleClickListener(ToggleOptionsFragment toggleOptionsFragment, int i) {
        this.id = i;
        this.owner = toggleOptionsFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (id) {
            case 0:
                ToggleOptionsFragment toggleOptionsFragment = this.owner;
                toggleOptionsFragment.settings.value = null;
                toggleOptionsFragment.refreshState();
                return;
            default:
                ToggleOptionsFragment toggleOptionsFragment2 = this.owner;
                // This branch does not call refreshState.
                toggleOptionsFragment2.settings.optionValue = toggleOptionsFragment2.checkBox.isChecked() ? toggleOptionsFragment2.enabledValue : null;
        }
    }
}
