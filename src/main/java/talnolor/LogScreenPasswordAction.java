package talnolor;

import android.text.InputType;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import de.talnolor.spf.R;

/**
 * Action of the services row of the app info screen: after {@link DebugInfoBuilder#logMode} taps
 * it asks for the password of the debug screen; the entry is checked by
 * {@link DebugInfoBuilder#onLogScreenPassEntered(String)}.
 */
public final class LogScreenPasswordAction implements Runnable {

    /** Taps needed before the password is asked for. */
    public static final int TAPS = 3;

    public final DebugInfoBuilder builder;

    public LogScreenPasswordAction(DebugInfoBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void run() {
        builder.logMode--;
        if (builder.logMode > 0) {
            return;
        }
        builder.logMode = TAPS;
        EditText input = new EditText(builder.activity);
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        new AlertDialog.Builder(builder.activity)
                .setView(input)
                .setPositiveButton(R.string.haf_ok, new DialogOkClickListener(3, builder, input))
                .setNegativeButton(R.string.haf_cancel, null)
                .show();
    }
}
