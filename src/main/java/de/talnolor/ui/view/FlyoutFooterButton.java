/*
 * A vertical, centered button made of an icon and a caption inflated from a layout; its image and
 * text can come from layout attributes, and its caption visibility comes from app configuration.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import de.talnolor.android.map.R;
import de.talnolor.app.MainConfig;
import de.talnolor.utils.ViewUtils;

public class FlyoutFooterButton extends LinearLayout {

    public AppCompatImageView icon;

    public AppCompatTextView textView;

    public FlyoutFooterButton(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.haf_view_flyout_footer_button, this, true);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        icon = findViewById(android.R.id.icon);
        textView = findViewById(android.R.id.text1);
        if (attrs != null) {
            TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.FlyoutFooterButton, 0, 0);
            try {
                int imageId = array.getResourceId(R.styleable.FlyoutFooterButton_image_src, 0);
                CharSequence text = array.getText(R.styleable.FlyoutFooterButton_text_content);
                // An image id of 0 means the attribute was absent, so the layout's icon is kept.
                if (icon != null && imageId != 0) {
                    icon.setImageResource(imageId);
                }
                ViewUtils.setText(textView, text);
            } finally {
                array.recycle();
            }
        }
        // The MAP_FLYOUT_FOOTER_SHOW_TEXTS config flag, true by default, is read once here to show
        // or hide the caption; setText changes the text but not this visibility.
        ViewUtils.setVisible(textView, MainConfig.instance.getBoolean("MAP_FLYOUT_FOOTER_SHOW_TEXTS", true));
    }

    public void setText(final CharSequence text) {
        ViewUtils.setText(textView, text);
    }
}
