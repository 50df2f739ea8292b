/*
 * A horizontal, clickable row that inflates a fixed child layout and fills a left image, a title,
 * a summary and a right image from XML attributes. The constructor reads the styled attributes
 * once, then builds the content description and sets child visibility. Afterwards each image and
 * text setter changes one child and reruns updateVisibility, and the text setters also rebuild the
 * content description. Any child with no drawable or empty text is set to GONE, so the row shrinks
 * to the parts that are set.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.talnolor.common.R;
import de.talnolor.utils.ViewUtils;

import androidx.core.content.ContextCompat;

/**
 * A button with either an icon or image on the left side, a title text with an optional summary text and an image
 * on the right side.
 */
public class ComplexButton extends LinearLayout {

    public ImageView leftIcon;
    public TextView titleView;
    /**
     * When non-null, this replaces the title text in the content description only. It is never
     * shown on screen.
     */
    public CharSequence titleDescription;
    public TextView summaryView;
    public ImageView rightIcon;

    public ComplexButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOrientation(HORIZONTAL);
        setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        setClickable(true);
        // Attaching to this layout makes the inflated children reachable through the findViewById
        // calls below.
        LayoutInflater.from(getContext()).inflate(R.layout.haf_view_complex_button, this, true);

        leftIcon = findViewById(R.id.image_complex_left_icon);
        titleView = findViewById(R.id.text_complex_title);
        summaryView = findViewById(R.id.text_complex_summary);
        rightIcon = findViewById(R.id.image_complex_right_icon);

        // Fallback size in pixels, shared by title and summary when haf_textSize is absent.
        float defaultTextSize = getContext().getResources().getDimension(R.dimen.haf_t4);

        // The TypedArray must be recycled once read, which is why the reads sit in a try block
        // with recycle in finally.
        TypedArray a = getContext().getTheme().obtainStyledAttributes(
                  attrs,
                  R.styleable.ComplexButton,
                  0, 0
        );
        try {
            // -999 is a sentinel for "attribute absent". Only a given size overrides the layout's
            // own width and height, both set to the same value. The int cast drops fractional
            // pixels.
            int leftImageSize = (int) a.getDimension(R.styleable.ComplexButton_leftImageSize, -999);
            if (leftImageSize != -999) {
                ViewGroup.LayoutParams layoutParams = leftIcon.getLayoutParams();
                layoutParams.height = leftImageSize;
                layoutParams.width = leftImageSize;
                leftIcon.setLayoutParams(layoutParams);
            }
            // getDrawable yields null when the attribute is absent; updateVisibility later hides
            // an icon left without a drawable.
            leftIcon.setImageDrawable(a.getDrawable(R.styleable.ComplexButton_leftImage));
            rightIcon.setImageDrawable(a.getDrawable(R.styleable.ComplexButton_rightImage));

            titleView.setText(a.getText(R.styleable.ComplexButton_buttonTitle));
            // getDimension returns pixels, so the size is applied with COMPLEX_UNIT_PX rather than
            // scaled again as sp.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    a.getDimension(R.styleable.ComplexButton_haf_textSize, defaultTextSize));
            ColorStateList titleColor = a.getColorStateList(R.styleable.ComplexButton_haf_textColor);
            if (titleColor != null) {
                titleView.setTextColor(titleColor);
            }
            else {
                titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.haf_text_normal));
            }
            // A style id of 0 means none was given. The text appearance is applied after the
            // explicit size and color, so its values are set last.
            int titleTextStyle = a.getResourceId(R.styleable.ComplexButton_buttonTitleTextStyle, 0);
            if(titleTextStyle > 0) {
                ViewUtils.setTextAppearance(titleView, titleTextStyle);
            }

            summaryView.setText(a.getText(R.styleable.ComplexButton_buttonSummary));
            summaryView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    a.getDimension(R.styleable.ComplexButton_haf_textSize, defaultTextSize));
            // The summary has its own color attribute, while its size reuses the title's
            // haf_textSize.
            ColorStateList summaryColor = a.getColorStateList(R.styleable.ComplexButton_buttonSummaryTextColor);
            if (summaryColor != null) {
                summaryView.setTextColor(summaryColor);
            }
            else {
                summaryView.setTextColor(ContextCompat.getColor(getContext(), R.color.haf_text_normal));
            }
            int summaryTextStyle = a.getResourceId(R.styleable.ComplexButton_buttonSummaryTextStyle, 0);
            if(summaryTextStyle > 0) {
                ViewUtils.setTextAppearance(summaryView, summaryTextStyle);
            }
        }
        finally {
            a.recycle();
        }

        // These run after all attributes are applied, so the description and visibility reflect
        // the XML values.
        setContentDescription(buildContentDescription());
        updateVisibility();
    }

    public final String buildContentDescription() {
        // Joins title (or titleDescription) and summary with one space. For example, title "Home"
        // and summary "Berlin" give "Home Berlin".
        return (titleDescription==null? titleView.getText() : titleDescription) + " " + summaryView.getText();
    }

    /**
     * Recomputes all four children at once, so any setter can call it regardless of which part
     * changed.
     */
    public final void updateVisibility() {
        leftIcon.setVisibility(leftIcon.getDrawable() == null ? View.GONE : View.VISIBLE);
        rightIcon.setVisibility(rightIcon.getDrawable() == null ? View.GONE : View.VISIBLE);
        titleView.setVisibility((titleView.getText() == null) || (titleView.getText().length() == 0) ? View.GONE : View.VISIBLE);
        summaryView.setVisibility((summaryView.getText() == null) || (summaryView.getText().length() == 0) ? View.GONE : View.VISIBLE);
    }


    // ------------------------------------------------------------------------
    // Public methods

    public void setLeftImage(int resId) {
        // A resource id of 0 is ignored, so the int overloads cannot clear a part. Pass null to
        // the Drawable or CharSequence overloads to clear it.
        if (resId == 0) {
            return;
        }

        leftIcon.setImageResource(resId);
        updateVisibility();
    }

    public void setRightImage(int resId) {
        if (resId == 0) {
            return;
        }

        rightIcon.setImageResource(resId);
        updateVisibility();
    }

    public void setSummaryText(int resId) {
        if (resId == 0) {
            return;
        }

        summaryView.setText(resId);
        setContentDescription(buildContentDescription());
        updateVisibility();
    }

    public void setTitleDescription(CharSequence description) {
        // Only stores the value. The content description is rebuilt on the next title or summary
        // setter call.
        this.titleDescription = description;
    }

    public void setTitleText(int resId) {
        if (resId == 0) {
            return;
        }

        titleView.setText(resId);
        setContentDescription(buildContentDescription());
        updateVisibility();
    }

    public void setLeftImage(Drawable icon) {
        // A null drawable clears the image, and updateVisibility then hides it.
        leftIcon.setImageDrawable(icon);
        updateVisibility();
    }

    public void setRightImage(Drawable icon) {
        rightIcon.setImageDrawable(icon);
        updateVisibility();
    }

    public void setSummaryText(CharSequence summary) {
        summaryView.setText(summary);
        setContentDescription(buildContentDescription());
        updateVisibility();
    }

    public void setTitleText(CharSequence title) {
        titleView.setText(title);
        setContentDescription(buildContentDescription());
        updateVisibility();
    }

}
