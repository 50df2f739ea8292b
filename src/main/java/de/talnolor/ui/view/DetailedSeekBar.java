/*
 * Groups a title, a value label and a SeekBar inflated from one layout into a vertical view. The
 * title comes from the first DetailedSeekBar styled attribute; callers drive progress and listen
 * through the forwarding methods, and pass the formatted value to setValueText, which also updates
 * the seek bar's accessibility text.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import de.talnolor.android.R;

public class DetailedSeekBar extends LinearLayout {

    public TextView titleView;

    public TextView valueView;

    public SeekBar seekBar;

    public DetailedSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.haf_view_detailed_seek_bar, this, true);
        titleView = findViewById(de.talnolor.spf.R.id.seek_detailedseekbar_title);
        seekBar = findViewById(de.talnolor.spf.R.id.seek_detailedseekbar_seekbar);
        valueView = findViewById(de.talnolor.spf.R.id.seek_detailedseekbar_value);

        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.DetailedSeekBar, 0, 0);
        try {
            // Index 0 is the first attribute of the DetailedSeekBar styleable; when it is absent
            // getText returns null and the title stays empty.
            titleView.setText(a.getText(0));
        } finally {
            a.recycle();
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // LinearLayout.setEnabled does not reach its children, so each one is enabled or disabled
        // here.
        for (int i = 0; i < getChildCount(); ++i) getChildAt(i).setEnabled(enabled);
    }

    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener) {
        seekBar.setOnSeekBarChangeListener(listener);
    }

    public void setProgress(int progress) {
        seekBar.setProgress(progress);
    }

    public void setTitle(CharSequence text) {
        titleView.setText(text);
    }

    public void setValueText(CharSequence text) {
        valueView.setText(text);
        // Screen readers hear title and value together: title "Speed" and text "5 km/h" give
        // "Speed 5 km/h".
        seekBar.setContentDescription(titleView.getText() + " " + text);
    }

}
