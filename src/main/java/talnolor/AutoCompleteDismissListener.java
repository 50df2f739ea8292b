/*
 * When the auto-complete dropdown is dismissed, sets the held object's field l to true, stores the
 * current time in milliseconds in n, and then calls g(false).
 */
package talnolor;

import android.widget.AutoCompleteTextView;

public final class AutoCompleteDismissListener implements AutoCompleteTextView.OnDismissListener {

    public final com.google.android.material.textfield.b textField;

    public AutoCompleteDismissListener(com.google.android.material.textfield.b textField) {
        this.textField = textField;
    }

    @Override
    public final void onDismiss() {
        com.google.android.material.textfield.b textField = this.textField;
        textField.l = true;
        textField.n = System.currentTimeMillis();
        this.textField.g(false);
    }
}
