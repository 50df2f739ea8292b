/*
 * DialogFragment that builds an AppCompatDialog with the fragment's theme and applies the
 * fragment's style through the AppCompat delegate. For an AppCompatDialog, STYLE_NO_FRAME and
 * STYLE_NO_TITLE only drop the title bar, and STYLE_NO_INPUT also makes the window unfocusable and
 * untouchable. Other styles, such as STYLE_NORMAL, change nothing, and dialogs of any other type
 * get the default DialogFragment setup.
 */
package talnolor;

import android.app.Dialog;
import androidx.appcompat.app.AppCompatDialog;
import androidx.fragment.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

public class ThemedDialogFragment extends DialogFragment {

    public ThemedDialogFragment() {
    }

    public ThemedDialogFragment(int contentLayoutId) {
        super(contentLayoutId);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AppCompatDialog(getContext(), getTheme());
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        if (dialog instanceof AppCompatDialog) {
            AppCompatDialog alertDialogHolder = (AppCompatDialog) dialog;
            switch (style) {
                case STYLE_NO_FRAME:
                case STYLE_NO_TITLE:
                    // The no-title feature is requested through the delegate because AppCompat
                    // builds the window decor itself.
                    alertDialogHolder.getDelegate().requestWindowFeature(Window.FEATURE_NO_TITLE);
                    return;
                case STYLE_NO_INPUT:
                    alertDialogHolder.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    alertDialogHolder.getDelegate().requestWindowFeature(Window.FEATURE_NO_TITLE);
                    return;
            }
        } else {
            super.setupDialog(dialog, style);
        }
    }

}
