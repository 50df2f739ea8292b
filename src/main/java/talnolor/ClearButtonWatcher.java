/*
 * Text watcher for an ErasableEditText. It shows or hides the erase icon as the text turns
 * non-empty or empty, adjusts the end padding to match, and clears the field's cleared flag after
 * each change.
 */
package talnolor;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import de.talnolor.ui.view.ErasableEditText;

public final class ClearButtonWatcher implements TextWatcher {
    public final ErasableEditText editText;
    public final int rightPadding;

    public ClearButtonWatcher(ErasableEditText erasableEditText, int rightPadding) {
        this.editText = erasableEditText;
        this.rightPadding = rightPadding;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Every text change resets the field's cleared flag.
        this.editText.cleared = false;
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Null and zero-length text both count as empty, which hides the icon.
        boolean isEmpty;
        if (charSequence == null || charSequence.length() == 0) {
            isEmpty = true;
        } else {
            isEmpty = false;
        }
        boolean hasText = !isEmpty;
        // INVISIBLE keeps the icon's layout space.
        this.editText.eraseIcon.setVisibility(hasText ? View.VISIBLE : View.INVISIBLE);
        View view = this.editText.editText;
        // With text, the end padding becomes rightPadding to leave room for the icon; when empty,
        // it is set equal to the start padding, and top and bottom are kept.
        view.setPaddingRelative(view.getPaddingStart(), this.editText.editText.getPaddingTop(), hasText ? this.rightPadding : this.editText.editText.getPaddingStart(), this.editText.editText.getPaddingBottom());
    }
}
