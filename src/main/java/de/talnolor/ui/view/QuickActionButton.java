/*
 * Quick-action button that inflates one of two layouts, chosen at construction from
 * QuickactionView.textNextToIcon: a separate icon and text with dividers, or a single Button with
 * its drawable on top. The drawable and text from the QuickActionButton attributes go into
 * whichever layout was inflated. Every setter branches on textRightLayout the same way.
 * QuickactionView writes that flag before it inflates its own layout.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.utils.ViewUtils;

public class QuickActionButton extends RelativeLayout {
    public TextView text;

    public Button button;
    public ImageView icon;

    public boolean textRightLayout;

    public QuickActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Read once here, so changing the static flag later does not switch an existing button's
        // layout.
        textRightLayout = QuickactionView.textNextToIcon;

        LayoutInflater.from(getContext()).inflate(textRightLayout ? R.layout.haf_button_quickaction_text_right : R.layout.haf_button_quickaction, this, true);

        // Only the fields for the chosen layout are looked up; the others stay null, so each
        // method must branch the same way.
        if (textRightLayout) {
            icon = findViewById(de.talnolor.spf.R.id.quickaction_button_icon);
            text = findViewById(de.talnolor.spf.R.id.quickaction_button_text);
        } else {
            button = findViewById(de.talnolor.spf.R.id.quickaction_button);
        }

        TypedArray ta = getContext().getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.QuickActionButton,
                0, 0);

        try {
            if (textRightLayout) {
                // Index 0 is read as the drawable and index 1 as the text of the styleable.
                icon.setImageDrawable(ta.getDrawable(0));
                text.setText(ta.getText(1));
            } else {
                button.setCompoundDrawablesWithIntrinsicBounds(null, ta.getDrawable(0), null, null);
                button.setText(ta.getText(1));
            }
        } finally {
            ta.recycle();
        }
    }

    public void setHorizontalDivider(boolean visible) {
        if (textRightLayout) {
            // Dividers exist only in the text-next-to-icon layout; in the button layout these
            // calls do nothing.
            ViewUtils.setVisible(findViewById(de.talnolor.spf.R.id.quickaction_button_horizontal_divider), visible);
        }
    }

    public void setImageDrawable(int icon) {
        if (textRightLayout) {
            this.icon.setImageResource(icon);
        } else {
            // Zero resource ids leave the left, right and bottom drawables empty.
            button.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
        }
    }

    public void setText(String text) {
        if (textRightLayout) {
            this.text.setText(text);
        } else {
            button.setText(text);
        }
    }

    public void setVerticalDivider(boolean visible) {
        if (textRightLayout) {
            ViewUtils.setVisible(findViewById(de.talnolor.spf.R.id.quickaction_button_vertical_divider), visible);
        }
    }

}
