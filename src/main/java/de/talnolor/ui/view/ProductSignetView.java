/*
 * Draws a product label as a signet through a SignetDrawer instead of TextView's own text
 * rendering; onDraw never calls the superclass, so only the renderer paints the text. The
 * constructor folds the layout attributes into a SignetStyle before the renderer is built. Text
 * size changes are passed on to the renderer so that measuring and drawing use the same size.
 * onMeasure sizes the view from the renderer's width and height plus compound padding. onDraw
 * shrinks the view to a rectangle of exactly that content size, placed by gravity. setProduct
 * supplies the text, colors, background drawable and an optional status highlight from a Product.
 */
package de.talnolor.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import androidx.annotation.Nullable;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;
import de.talnolor.utils.GraphicUtils;
import de.talnolor.data.Product;
import de.talnolor.data.StyledProductIcon;
import de.talnolor.utils.ProductResourceProvider;

import androidx.core.content.ContextCompat;
import talnolor.SignetDrawer;

@SuppressLint("AppCompatCustomView")
public class ProductSignetView extends TextView {

    /**
     * Built once in the constructor and shared by measuring, baseline and drawing;
     * setProductResourceProvider changes its style colors, label and icon in place.
     */
    public SignetDrawer renderer;
    /**
     * Reused by every onDraw so no rectangle is allocated per frame; all four edges are
     * overwritten each time.
     */
    public RectF bounds = new RectF();
    /**
     * Null means no highlight; when set, onMeasure reserves room for it and onDraw paints it at
     * the signet's top-right corner.
     */
    public SignetDrawer.HighlightStyle lineStatusIcon;

    public float signetMinHeight;
    public float signetMinWidth;
    /**
     * Boxed so that null can mean the attribute was absent, letting the style keep its own default
     * instead of a forced false.
     */
    public Boolean signetBoldText;
    public boolean showLongProductName;

    public ProductSignetView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray ta = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.ProductSignetView, 0, 0);
        try {
            // Long names are shown unless the layout sets this attribute to false.
            this.showLongProductName = ta.getBoolean(R.styleable.ProductSignetView_showLongProductName, true);
            this.signetMinHeight = ta.getDimension(R.styleable.ProductSignetView_signetMinHeight, 0);
            this.signetMinWidth = ta.getDimension(R.styleable.ProductSignetView_signetMinWidth, 0);
            if (ta.hasValue(R.styleable.ProductSignetView_signetBoldText)) {
                this.signetBoldText = ta.getBoolean(R.styleable.ProductSignetView_signetBoldText, false);
            }
        } finally {
            // Recycled in finally so the TypedArray is returned even when a read throws.
            ta.recycle();
        }

        SignetDrawer.SignetStyle style = new SignetDrawer.SignetStyle(getContext());

        // Only positive values override, so the 0 default of an absent attribute keeps the style's
        // own minimum.
        if (signetMinHeight > 0) {
            style.minHeight = signetMinHeight;
        }
        if (signetBoldText != null) {
            style.boldText = signetBoldText;
        }
        if (signetMinWidth > 0) {
            style.minWidth = signetMinWidth;
        }

        renderer = new SignetDrawer(getContext(), style);
        // getTextSize returns pixels, so the renderer measures with the same size the TextView was
        // inflated with.
        renderer.setTextSize(getTextSize());
    }

    /**
     * Returns the y where content starts: the top padding plus a share of the height left over
     * after content and padding. Example: measured height 100 and content height 60, centered,
     * give an extra 40 and a result of paddingTop + 20; BOTTOM gives paddingTop + 40. When the
     * view is no taller than its content, the result is just the top padding.
     */
    public final int getVerticalOffset() {
        int alignedTop = getCompoundPaddingTop();
        int extraSpace = getMeasuredHeight() - getContentHeight();
        if (extraSpace > 0) {
            switch (getGravity() & Gravity.VERTICAL_GRAVITY_MASK) {
                case Gravity.TOP:
                    break;
                case Gravity.BOTTOM:
                    alignedTop += extraSpace;
                    break;
                case Gravity.CENTER_VERTICAL:
                default:
                    alignedTop += extraSpace / 2;
                    break;
            }
        }
        return alignedTop;
    }

    public final int getContentHeight() {
        return (int) renderer.getHeight() + getCompoundPaddingTop() + getCompoundPaddingBottom();
    }

    public final int getContentWidth() {
        return (int) renderer.getWidth(0, getText() != null ? getText().length() : 0, getText()) + getCompoundPaddingLeft() + getCompoundPaddingRight();
    }

    @Override
    public final int getBaseline() {
        // Adds the renderer's baseline to the same offset onDraw uses for the top, so baseline
        // alignment in a parent lines up with the painted text.
        return getVerticalOffset() + (int) renderer.getBaseline();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // Left and right are both pulled in by the spare width, so the bounds end up exactly as
        // wide as the renderer's text. Example: measured width 200 and content width 120 including
        // padding, centered, give an extra 80; left becomes paddingLeft + 40 and right becomes 200
        // − paddingRight − 40. With LEFT, left stays at the padding and right moves in by 80.
        bounds.left = getCompoundPaddingLeft();
        int extraSpace = getMeasuredWidth() - getContentWidth();
        if (extraSpace > 0) {
            switch (getGravity() & (Gravity.HORIZONTAL_GRAVITY_MASK)) {
                case Gravity.LEFT:
                    break;
                case Gravity.RIGHT:
                    bounds.left += extraSpace;
                    break;
                case Gravity.CENTER:
                case Gravity.CENTER_HORIZONTAL:
                default:
                    bounds.left += extraSpace / 2;
                    break;
            }
        }

        // Shares getVerticalOffset with getBaseline so that drawing and baseline agree.
        bounds.top = getVerticalOffset();

        bounds.right = getMeasuredWidth() - getCompoundPaddingRight();
        extraSpace = getMeasuredWidth() - getContentWidth();
        if (extraSpace > 0) {
            switch (getGravity() & (Gravity.HORIZONTAL_GRAVITY_MASK)) {
                case Gravity.LEFT:
                    bounds.right -= extraSpace;
                    break;
                case Gravity.RIGHT:
                    break;
                case Gravity.CENTER:
                case Gravity.CENTER_HORIZONTAL:
                default:
                    bounds.right -= extraSpace / 2;
                    break;

            }
        }

        // As with the width, the bottom is pulled up so the bounds are as tall as the renderer's
        // content, with top and bottom following the same gravity split.
        bounds.bottom = getMeasuredHeight() - getCompoundPaddingBottom();
        extraSpace = getMeasuredHeight() - getContentHeight();
        if (extraSpace > 0) {
            switch (getGravity() & Gravity.VERTICAL_GRAVITY_MASK) {
                case Gravity.TOP:
                    bounds.bottom -= extraSpace;
                    break;
                case Gravity.BOTTOM:
                    break;
                case Gravity.CENTER_VERTICAL:
                default:
                    bounds.bottom -= extraSpace / 2;
                    break;

            }
        }

        renderer.draw(canvas, getText(), bounds);

        if (lineStatusIcon != null) {
            // Anchored on the top-right corner of the text bounds, which is why onMeasure adds
            // half the highlight's diameter to the width.
            renderer.drawHighlight(canvas, lineStatusIcon, bounds.right, bounds.top);
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Desired sizes come from the renderer plus padding, not from TextView's own text layout.
        int desiredWidth = getContentWidth();
        int desiredHeight = getContentHeight();

        if (lineStatusIcon != null) {
            // Room for the highlight drawn at the top-right corner: half its diameter in width and
            // half its unusedPadding in height.
            desiredWidth += lineStatusIcon.diameter / 2;
            desiredHeight += lineStatusIcon.unusedPadding / 2;
        }

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // The desired sizes already include padding, so the spec size is compared as is and the
        // result under EXACTLY is the spec size.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int minWidth = getSuggestedMinimumWidth();

        int measuredWidth;
        switch (widthMode) {
            case MeasureSpec.EXACTLY:
                measuredWidth = widthSize;
                break;
            case MeasureSpec.AT_MOST:
                // Clamped to the spec, then raised to the suggested minimum, so the minimum wins
                // over the spec. Example: desired 150, spec 100 and minimum 120 give 120.
                measuredWidth = Math.max(Math.min(desiredWidth, widthSize), minWidth);
                break;
            case MeasureSpec.UNSPECIFIED:
            default:
                measuredWidth = Math.max(desiredWidth, minWidth);
                break;
        }

        int minHeight = getSuggestedMinimumHeight();
        int measuredHeight;

        switch (heightMode) {
            case MeasureSpec.EXACTLY:
                measuredHeight = heightSize;
                break;
            case MeasureSpec.AT_MOST:
                // Only the spec caps the height here; the suggested minimum is applied in the
                // UNSPECIFIED case alone.
                measuredHeight = Math.min(desiredHeight, heightSize);
                break;
            case MeasureSpec.UNSPECIFIED:
            default:
                measuredHeight = Math.max(desiredHeight, minHeight);
                break;
        }

        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int after) {
        super.onTextChanged(text, start, before, after);
        // Layout is requested because the measured width depends on the text, and invalidate
        // repaints through the renderer.
        requestLayout();
        invalidate();
    }

    public void setProduct(@Nullable Product prod) {
        // A null product passes a null provider, which resets the colors to a transparent
        // background with the default text color.
        setProductResourceProvider(prod != null ? new ProductResourceProvider(getContext(), prod) : null);

        if (showLongProductName) {
            // A null product gives empty text, which setProductAndVisibility turns into GONE.
            setText(prod != null ? prod.getIcon().longText : "");
        } else {
            setText(prod != null ? prod.getIcon().shortText : "");
        }

        // The highlight is assigned here and cleared for a product without a status icon.
        if (MainConfig.instance.getBoolean("LINE_STATUS_FOR_STOPS", false) && prod != null && prod.getStatistics() != null && prod.getStatistics().getHimStyle() != null) {
            StyledProductIcon styledProductIcon = prod.getStatistics().getHimStyle();
            // The highlight colors come from the styled icon in the product's statistics, and a
            // new highlight is built on every call.
            lineStatusIcon = new SignetDrawer.HighlightStyle(getContext(), styledProductIcon.getBackgroundColor(), styledProductIcon.getForegroundColor());
        } else {
            lineStatusIcon = null;
        }
    }

    /**
     * Sets the given product and sets the visibility to {@link #GONE} if the displayed product name is empty.
     *
     * @param product the product to display or {@code null} to display nothing.
     */
    public void setProductAndVisibility(@Nullable Product product) {
        setProduct(product);
        // Decided from the text that setProduct just set, so an empty long or short name hides the
        // view.
        setVisibility(TextUtils.isEmpty(getText()) ? GONE : VISIBLE);
    }

    public void setProductResourceProvider(ProductResourceProvider resources) {
        int backgroundColor = resources != null ? resources.getBackgroundColor() : Color.TRANSPARENT;
        // A transparent foreground is treated as unset and replaced by the signet text color
        // resource.
        int textColor = resources != null && resources.getForegroundColor() != Color.TRANSPARENT ? resources.getForegroundColor() : ContextCompat.getColor(getContext(), R.color.haf_product_signet_text);
        int borderColor = resources != null ? resources.getBorderColor() : Color.TRANSPARENT;

        renderer.style.setColors(backgroundColor, textColor, borderColor);
        // With a null provider only the colors change; the label and icon keep whatever an earlier
        // call set.
        if (resources != null) {
            Context context = getContext();
            String backgroundResourceKey = resources.getBackgroundResourceKey();
            renderer.style.label = backgroundResourceKey;
            renderer.icon = GraphicUtils.getDrawableByName(context, backgroundResourceKey);
            // without a drawable of that name (no background resource) the signet gets the app's own rounded signet
            // shape, as SignetDrawer's constructor gives it
            if (renderer.icon == null) renderer.icon = new talnolor.SignetDrawable(context);
            // Runs once the label and icon are in place, so any size the renderer derives uses
            // them.
            renderer.updateSize();
        }
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        // Reads back the pixel size after TextView converts the unit, keeping the renderer in
        // step.
        renderer.setTextSize(getTextSize());
    }

    @Override
    public void setTextSize(float size) {
        super.setTextSize(size);
        // Reads back the converted size, like the two-argument overload.
        renderer.setTextSize(getTextSize());
    }
}
