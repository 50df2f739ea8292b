/*
 * Click listener that cancels the given dialog, but only when the dialog's m flag is set, the
 * dialog is showing, and the theme's windowCloseOnTouchOutside value is true.
 */
package talnolor;

import android.content.res.TypedArray;
import android.view.View;

import com.google.android.material.bottomsheet.b;

public final class CancelOnTouchOutsideListener implements View.OnClickListener {
    public final b dialog;

    public CancelOnTouchOutsideListener(b dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        b sheetDialog = this.dialog;
        if (sheetDialog.m && sheetDialog.isShowing()) {
            // read windowCloseOnTouchOutside from the theme once
            if (!sheetDialog.o) {
                // The attribute defaults to true when the theme does not set it; the result goes
                // into n and o is set, so later clicks skip this lookup.
                TypedArray attributes = sheetDialog.getContext().obtainStyledAttributes(new int[]{android.R.attr.windowCloseOnTouchOutside});
                sheetDialog.n = attributes.getBoolean(0, true);
                // The TypedArray is recycled after its single read and must not be used
                // afterwards.
                attributes.recycle();
                sheetDialog.o = true;
            }
            if (sheetDialog.n) {
                this.dialog.cancel();
            }
        }
    }
}
