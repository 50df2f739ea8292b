/*
 * A checkable row of text and an image that stores its checked flag in the view's selected state
 * instead of a separate field. Optional XML attributes size, pad, margin and style the image and
 * text, with start and end values mirrored for right-to-left layouts. A click toggles the state
 * before normal click handling. Both setChecked and setSelected mirror the state onto the text
 * view and notify the listener on every call, even when the state does not change.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.talnolor.common.R;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.ViewUtils;

/**
 * A checkable view showing a text and an image; the checked state is reflected as the selected state.
 */
public class ComplexToggleButton extends LinearLayout implements Checkable {

    public ImageView imageView;
    public TextView textView;
    /**
     * Single listener; setOnCheckedChangeListener replaces it, and null stops notifications.
     */
    public ComplexToggleButton.OnCheckedChangeListener listener;

    public ComplexToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Children are looked up by framework ids. Each use below checks them for null, in case
        // the layout lacks one.
        View.inflate(getContext(), R.layout.haf_view_complex_toggle_button, this);

        textView = findViewById(android.R.id.text1);
        imageView = findViewById(android.R.id.icon);

        // With no attributes, the inflated layout's own sizes and styles stay unchanged.
        if (attrs != null)
            parseAttributes(attrs);
    }

    private void parseAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ComplexToggleButton, 0, 0);
        try {
            // Used for both width and height when the image size attributes are absent.
            int defaultImageSize = getContext().getResources().getDimensionPixelOffset(R.dimen.haf_button_toggle_icon_size);

            int imageWidth = typedArray.getDimensionPixelOffset(R.styleable.ComplexToggleButton_image_width, defaultImageSize);
            int imageHeight = typedArray.getDimensionPixelOffset(R.styleable.ComplexToggleButton_image_height, defaultImageSize);

            // Start and end margins are held in left and right variables and swapped below in
            // right-to-left layouts.
            int imageMarginLeft = typedArray.getDimensionPixelOffset(R.styleable.ComplexToggleButton_image_marginStart, 0);
            int imageMarginRight = typedArray.getDimensionPixelOffset(R.styleable.ComplexToggleButton_image_marginEnd, 0);
            int imageMarginTop = typedArray.getDimensionPixelOffset(R.styleable.ComplexToggleButton_image_marginTop, 0);
            int imageMarginBottom = typedArray.getDimensionPixelOffset(R.styleable.ComplexToggleButton_image_marginBottom, 0);

            // The general padding is the fallback for each side. For example, image_padding 4dp
            // with image_paddingStart 8dp gives start 8dp and 4dp on the other three sides.
            int padding = typedArray.getDimensionPixelOffset(R.styleable.ComplexToggleButton_image_padding, 0);
            int left = typedArray.getDimensionPixelOffset(R.styleable.ComplexToggleButton_image_paddingStart, padding);
            int right = typedArray.getDimensionPixelOffset(R.styleable.ComplexToggleButton_image_paddingEnd, padding);
            int top = typedArray.getDimensionPixelOffset(R.styleable.ComplexToggleButton_image_paddingTop, padding);
            int bottom = typedArray.getDimensionPixelOffset(R.styleable.ComplexToggleButton_image_paddingBottom, padding);

            // 0 means no background attribute, which leaves the layout's background in place.
            int imageBackground = typedArray.getResourceId(R.styleable.ComplexToggleButton_image_background, 0);

            int textAppearance = typedArray.getResourceId(R.styleable.ComplexToggleButton_text_appearance, R.style.HaCon_Widget_ComplexToggle_Text);

            boolean singleLineText = typedArray.getBoolean(R.styleable.ComplexToggleButton_text_singleLine, false);

            if (imageView != null) {
                // This cast requires the image's parent to be a LinearLayout, since layout params
                // are typed by the parent.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                params.height = imageHeight;
                params.width = imageWidth;
                // setMargins and setPadding take physical left and right, so in right-to-left
                // layouts the start values go to the right side.
                if (AppUtils.isRtl(getContext())) {
                    params.setMargins(imageMarginRight, imageMarginTop, imageMarginLeft, imageMarginBottom);
                    imageView.setPadding(right, top, left, bottom);
                }
                else {
                    params.setMargins(imageMarginLeft, imageMarginTop, imageMarginRight, imageMarginBottom);
                    imageView.setPadding(left, top, right, bottom);
                }
                imageView.setLayoutParams(params);

                if (imageBackground != 0) {
                    imageView.setBackgroundResource(imageBackground);
                }
            }

            if (textView != null) {
                ViewUtils.setTextAppearance(textView, textAppearance);
                if(singleLineText) {
                    // Single line, at most one line, ellipsized at the end when the text is too
                    // long.
                    textView.setSingleLine();
                    textView.setMaxLines(1);
                    textView.setEllipsize(TextUtils.TruncateAt.END);
                }
            }
        }
        finally {
            typedArray.recycle();
        }
    }

    @Override
    public final boolean isChecked() {
        // The selected state is the only storage of the checked flag.
        return isSelected();
    }

    @Override
    public final void toggle() {
        setChecked(!isChecked());
    }

    @Override
    public final boolean performClick() {
        // Toggling before super.performClick means click listeners already see the new checked
        // state.
        toggle();
        return super.performClick();
    }

    @Override
    public void setChecked(boolean checked) {
        // The text view's selected state follows the checked state, so state-based text colors can
        // react to it.
        if (textView != null) {
            textView.setSelected(checked);
        }
        if (listener != null) {
            // The listener runs before super.setSelected, so isChecked() inside the callback still
            // returns the old state.
            listener.onCheckedChanged(this, checked);
        }
        super.setSelected(checked);
    }

    public void setImageDrawable(Drawable drawable) {
        if (imageView != null) {
            imageView.setImageDrawable(drawable);
            // The image is made visible even when the drawable is null.
            imageView.setVisibility(View.VISIBLE);
        }
    }

    public void setImageResource(int resId) {
        if (imageView != null) {
            imageView.setImageResource(resId);
            imageView.setVisibility(View.VISIBLE);
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Same steps as setChecked, so direct selection changes are also reported as check changes.
     */
    @Override
    public void setSelected(boolean selected) {
        if (textView != null) {
            textView.setSelected(selected);
        }
        if (listener != null) {
            listener.onCheckedChanged(this, selected);
        }
        super.setSelected(selected);
    }

    public void setText(int text) {
        if (textView != null) {
            textView.setText(text);
            // Visibility is only switched on for a non-zero id. This method never hides the text
            // view.
            if (text != 0)
                textView.setVisibility(View.VISIBLE);

        }
    }

    public void setText(CharSequence text) {
        if (textView != null) {
            textView.setText(text);
            // Empty or null text leaves visibility as it was rather than hiding the view.
            if (!TextUtils.isEmpty(text))
                textView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Interface definition for a callback to be invoked when the checked state of the button changed.
     */
    public interface OnCheckedChangeListener {
        /**
         * Called when the checked state of the button has changed.
         *
         * @param buttonView The button view whose state has changed.
         * @param isChecked  The new checked state of buttonView.
         */
        void onCheckedChanged(ComplexToggleButton buttonView, boolean isChecked);
    }

}
