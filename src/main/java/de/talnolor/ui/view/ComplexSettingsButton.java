/*
 * Subclass of ComplexButton that swaps in a settings-specific layout: inflateLayout inflates it
 * into this view and binds its icon, title, summary and right-icon views to the fields inherited
 * from ComplexButton.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import de.talnolor.android.pkp.R;

public class ComplexSettingsButton extends ComplexButton {


    public ComplexSettingsButton(Context context) {
        super(context, null);
    }


    public ComplexSettingsButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * defStyleAttr is not passed on; this constructor behaves like the two-argument one.
     */
    public ComplexSettingsButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
    }

    @Override
    protected void inflateLayout() {
        // attachToRoot is true, so the layout's views become children of this button before the
        // findViewById lookups.
        LayoutInflater.from(getContext()).inflate(R.layout.haf_view_complex_settings_button, this, true);

        leftIcon = (ImageView) findViewById(R.id.image_complex_left_icon);
        titleView = (TextView) findViewById(R.id.text_complex_title);
        summaryView = (TextView) findViewById(R.id.text_complex_summary);
        rightIcon = (ImageView) findViewById(R.id.image_complex_right_icon);
    }

}
