/*
 * Inflates an option-description row with a description text, reset button, top divider and
 * backgrounds into a HorizontalSwipeLayout, with swiping off by default. The constructor styles
 * the row from XML attributes and keeps a label pattern and label style for later. The static
 * helpers turn an OptionDescriptionProvider into a visibility and a display text.
 * setDescriptionText formats that text into the label pattern and styles the prefix.
 * setSwipeEnabled keeps the swipe background's visibility tied to the swipe state.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import de.talnolor.common.R;
import de.talnolor.utils.OptionDescriptionProvider;
import de.talnolor.utils.ViewUtils;

import androidx.core.content.ContextCompat;

public class OptionDescriptionView extends HorizontalSwipeLayout {

    public View dividerTop;
    public TextView descriptionView;
    public ImageButton resetButton;
    public View clickableBackground;
    public View backgroundView;
    public View swipeBackground;
    public String descriptionText;
    public String labelText;
    public int labelStyle;

    public OptionDescriptionView (Context context, AttributeSet attrs) {
        super(context, attrs);
        swipeEnabled = false;
        LayoutInflater.from(getContext()).inflate(R.layout.haf_view_option_description, this, true);

        dividerTop = findViewById(R.id.view_options_divider_top);
        descriptionView = findViewById(R.id.text_option_description);
        resetButton = findViewById(R.id.button_option_reset);
        clickableBackground = findViewById(R.id.view_options_clickable_background);
        backgroundView = findViewById(R.id.view_options_background);
        swipeBackground = findViewById(R.id.view_swipe_background);

        ViewUtils.setVisible(swipeBackground, swipeEnabled);

        TypedArray arr = getContext().getTheme().obtainStyledAttributes( attrs, R.styleable.OptionDescriptionView, 0, 0);
        try {
            // The visibility attributes are integers passed straight to setVisibility, defaulting
            // to VISIBLE.
            if (resetButton != null)
                resetButton.setVisibility(arr.getInteger(R.styleable.OptionDescriptionView_resetButtonVisibility, View.VISIBLE));
            if (dividerTop != null)
                dividerTop.setVisibility(arr.getInteger(R.styleable.OptionDescriptionView_dividerTopVisibility, View.VISIBLE));
            if (descriptionView != null){
                descriptionView.setTextColor(arr.getColor(R.styleable.OptionDescriptionView_descriptionTextColor, ContextCompat.getColor(getContext(), R.color.haf_text_normal)));
                // Zero or a negative value keeps the TextView's own line limit.
                int maxLines = arr.getInt(R.styleable.OptionDescriptionView_descriptionMaxLines, 0);
                if (maxLines > 0) {
                    descriptionView.setMaxLines(maxLines);
                }
            }
            // labelText later serves as a String.format pattern, with the description text as its
            // single argument.
            labelStyle = arr.getResourceId(R.styleable.OptionDescriptionView_descriptionLabelStyle, R.style.HaCon_Text_OptionDescription_Label);
            labelText = arr.getString(R.styleable.OptionDescriptionView_descriptionLabelText);
            if (labelText == null) {
                labelText = getContext().getString(R.string.haf_options_description);
            }

            // A display-only row loses both backgrounds.
            if (arr.getBoolean(R.styleable.OptionDescriptionView_displayOnly, false)) {
                if (clickableBackground != null) {
                    clickableBackground.setBackground(null);
                }
                if (backgroundView != null) {
                    backgroundView.setBackground(null);
                }
            }


        } finally {
            arr.recycle();
        }
    }

    /**
     * GONE for a null provider or for a null or empty description, otherwise VISIBLE.
     */
    public static int getDescriptionVisibility(OptionDescriptionProvider provider) {
        if (provider == null) {
            return View.GONE;
        }
        String description = provider.getOptionsDescription();
        return (description == null || description.length() == 0) ? View.GONE : View.VISIBLE;
    }

    /**
     * Null provider or empty description yields the "none" string. Otherwise the description is
     * parsed as HTML.
     */
    public static CharSequence getDescriptionText(OptionDescriptionProvider provider, Resources resources) {
        if (provider == null) {
            return resources.getText(R.string.haf_options_none);
        }
        String description = provider.getOptionsDescription();
        return (description == null || description.length() == 0) ? resources.getText(R.string.haf_options_none) : Html.fromHtml(description);
    }

    public void setDividerTopVisibility(int visibility) {
        dividerTop.setVisibility(visibility);
    }

    public void setResetButtonVisibility(int visibility) {
        resetButton.setVisibility(visibility);
    }

    public void setResetClickListener(OnClickListener listener) {
        resetButton.setOnClickListener(listener);
    }

    public void setDescriptionText(CharSequence text) {
        // Null clears the shown text and the content description, but descriptionText keeps its
        // previous value.
        if (text == null) {
            setContentDescription(null);
            descriptionView.setText(null);
        } else {
            descriptionText = "" + text;
            // Example: pattern "Options: %s" and text "Fast" give "Options: Fast" (13 chars).
            // textIndex = 13 - 4 = 9, so the label style covers "Options: ". With a pattern of
            // just "%s", textIndex is 0 and no span is set.
            SpannableString label = new SpannableString(String.format(labelText, text));
            int textIndex = label.length() - text.length();
            if (textIndex > 0) {
                label.setSpan(new TextAppearanceSpan(getContext(), labelStyle),
                        0, textIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            descriptionView.setText(label);
            // The content description uses the plain string copy of the text.
            setContentDescription(getResources().getString(R.string.haf_descr_options, descriptionText));
        }
    }

    @Override
    public void setSwipeEnabled(boolean enabled) {
        super.setSwipeEnabled(enabled);
        // Keeps the swipe background in step with the swipe state.
        ViewUtils.setVisible(swipeBackground, enabled);
    }
}
