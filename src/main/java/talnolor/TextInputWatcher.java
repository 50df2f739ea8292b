/*
 * Text watcher that acts only after text changes, passing the edit's state to its TextInputLayout.
 */
package talnolor;

import android.text.Editable;
import android.text.TextWatcher;

import androidx.annotation.NonNull;

import com.google.android.material.textfield.TextInputLayout;

/**
 * A {@link TextWatcher} that updates its {@link TextInputLayout} as text changes.
 */
public final class TextInputWatcher implements TextWatcher {
    public final TextInputLayout layout;

    public TextInputWatcher(@NonNull TextInputLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void afterTextChanged(@NonNull Editable editable) {
        // Runs on every edit before the flag checks. The new text length then goes to p only when
        // p_2 is set, and to x only when w is set.
        layout.w(!this.layout.L0, false);

        if (layout.p_2) {
            layout.p(editable.length());
        }
        if (layout.w) {
            layout.x(editable.length());
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence string, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence string, int start, int before, int count) {
    }
}
