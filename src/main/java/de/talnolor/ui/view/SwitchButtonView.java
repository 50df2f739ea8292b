/*
 * Combines a label and a SwitchCompat inflated from a layout into one clickable horizontal row. It
 * forwards user toggles to an outside listener and skips toggles the code makes itself. A one-shot
 * flag is set before each toggle made in code, and the next onCheckedChanged call consumes it
 * without notifying anyone. With disableButtonWithSwitch set, the row and its label are enabled
 * only while the switch is on.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.talnolor.android.pkp.R;

/**
 * Similar to SwitchPreference
 * 
 * Simple View with a text and a switch.
 */
public class SwitchButtonView extends LinearLayout implements CompoundButton.OnCheckedChangeListener
{
    /**
     * When this is true, switching off disables the row and its label, and switching on enables
     * them again.
     */
    private boolean disableButtonWithSwitch;
    /**
     * This one-shot flag swallows the next onCheckedChanged call and then clears itself.
     */
    private boolean suppressListener = false;

    private TextView labelView;
    private SwitchCompat switchView;
    private OnCheckedChangeListener switchCheckedChangeListener;

    public SwitchButtonView(Context context) {
        super(context);
        init(context, null);
    }

    public SwitchButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SwitchButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(HORIZONTAL);
        setClickable(true);

        // attachToRoot is true, so the label and switch become children of this row and can be
        // looked up by id.
        LayoutInflater.from(context).inflate(R.layout.haf_view_switch_button, this, true);
        labelView = findViewById(R.id.switchbutton_text);
        switchView = findViewById(R.id.switchbutton_switch);
        switchView.setOnCheckedChangeListener(this);
        applyAttributes(attrs);

        // apply the initial enabled state without notifying the listener
        suppressListener = true;
        // Calling the handler directly applies the initial enabled state. The flag stops the
        // outside listener from being called and is then cleared, including when applyAttributes
        // set it but no callback fired.
        onCheckedChanged(switchView, switchView.isChecked());
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
    }

    private void applyAttributes(AttributeSet attrs) {
        TypedArray types = getContext().getTheme().obtainStyledAttributes(attrs, de.talnolor.android.R.styleable.SwitchButtonView, 0, 0);

        try {
            // The styleable indices are read as follows: 2 is the label text, 1 is the starting
            // checked state (default false), and 0 is the disable flag (default true).
            labelView.setText(types.getText(2));

            // The flag is set so the initial check from XML is not forwarded.
            suppressListener = true;
            switchView.setChecked(types.getBoolean(1, false));
            disableButtonWithSwitch = types.getBoolean(0, true);
        } finally {
            types.recycle();
        }
    }

    public void setText(CharSequence text) {
        labelView.setText(text);
    }

    /**
     * Sets the toggleButton to given state
     *
     * @param checked new state of toggle button
     */

    public void setChecked(boolean checked) {
        // An unchanged state fires no callback, so setting the flag here would leave it set and
        // swallow the next real toggle.
        if (checked == isChecked()){
            return;
        }

        suppressListener = true;
        switchView.setChecked(checked);
    }

    public boolean isChecked() {
        return switchView.isChecked();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // disable all other items if switch isn't checked
        if (disableButtonWithSwitch) {
            setEnabled(isChecked); // disable button
            labelView.setEnabled(isChecked()); // disable label
        }

        // A user toggle reaches the outside listener. A suppressed or unheard toggle only clears
        // the flag.
        if (!suppressListener && switchCheckedChangeListener != null) {
            switchCheckedChangeListener.onCheckedChanged(buttonView, isChecked);
        } else {
            suppressListener = false;
        }
    }

    public void setSwitchCheckedChangedListener(OnCheckedChangeListener listener) {
        switchCheckedChangeListener = listener;
    }

    public void setSwitchClickListener(OnClickListener listener) {
        // This guards the switch before passing it the click listener.
        if (switchView != null) {
            switchView.setOnClickListener(listener);
        }
    }

    /**
     * Sets whether this view and its label are enabled and disabled together with the switch state
     * @param disableButtonWithSwitch true or false
     */

    public void setDisableButtonWithSwitch(boolean disableButtonWithSwitch) {
        this.disableButtonWithSwitch = disableButtonWithSwitch;
    }

    /**
     * Disables/enables the switch
     * @param enabled true or false
     */
    public void setSwitchEnabled(boolean enabled) {
        switchView.setEnabled(enabled);
    }
}
