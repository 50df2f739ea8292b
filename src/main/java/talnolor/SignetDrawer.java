/*
 * Sizes a signet around its text label and tints the background drawable with the style's fill
 * colour. draw and getWidth remeasure the text and recompute the extra space only when the text
 * differs from the cached text, so calling getWidth before draw repeats no work. updateSize reads
 * the drawable's padding and adds extraHeight and extraWidth, so the signet reaches at least the
 * drawable's intrinsic size or the style's minimum. A separate highlight circle can be drawn from
 * a HighlightStyle with drawHighlight.
 */
package talnolor;

import de.talnolor.utils.GraphicUtils;

import androidx.core.content.ContextCompat;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import de.talnolor.app.MainConfig;

/**
 * Draws a product signet: a background drawable with the text centered on it.
 */
public final class SignetDrawer {

	/**
	 * Minimum sizes, text size and colours come from resources, and the hidden and bold flags come
	 * from MainConfig. The padding fields and margin start at 0 and must be set by the caller.
	 */
	public static final class SignetStyle {

		public int fillColor;

		public int textColor;

		public String label;

		public float minHeight;

		public float minWidth;

		public float textSize;

		public boolean hidden;

		public boolean boldText;

		public float paddingLeft;

		public float paddingTop;

		public float paddingRight;

		public float paddingBottom;

		public int outlineColor;

		/** Space kept free around the signet (the route diagram's signets below their bars). */
		public float margin;

		public SignetStyle(Context ctx) {
			Resources resources = ctx.getResources();
			minWidth = resources.getDimensionPixelSize(de.talnolor.common.R.dimen.haf_signet_minwidth);
			minHeight = resources.getDimensionPixelSize(de.talnolor.common.R.dimen.haf_signet_minheight);
			textSize = ctx.getResources().getDimension(de.talnolor.common.R.dimen.haf_signet_textsize);
			// Signets are shown unless ENABLE_PRODUCT_SIGNETS is set to false; a missing key
			// counts as true.
			hidden = !MainConfig.instance.getBoolean("ENABLE_PRODUCT_SIGNETS", true);
			boldText = MainConfig.instance.getBoolean("PRODUCT_SIGNETS_BOLD_TEXT", false);
			// The outline defaults to transparent, so no visible outline is drawn unless setColors
			// changes it.
			setColors(ContextCompat.getColor(ctx, de.talnolor.common.R.color.haf_primary),
					ContextCompat.getColor(ctx, de.talnolor.common.R.color.haf_product_signet_text), Color.TRANSPARENT);
		}

		public final void setColors(int fillColor, int textColor, int outlineColor) {
			this.fillColor = fillColor;
			this.textColor = textColor;
			this.outlineColor = outlineColor;
		}

	}

	/**
	 * Describes a filled circle with a border. Its diameter comes from the icon-width dimension.
	 */
	public static final class HighlightStyle {
		public int diameter;
		public int strokeWidth;
		public int fillColor;
		public int strokeColor;
		public int unusedPadding;

		public HighlightStyle(Context ctx, int fillColor, int strokeColor) {
			this.fillColor = fillColor;
			this.strokeColor = strokeColor;
			diameter = ctx.getResources().getDimensionPixelSize(de.talnolor.common.R.dimen.haf_signet_highlight_icon_width);
			unusedPadding = ctx.getResources().getDimensionPixelSize(de.talnolor.common.R.dimen.haf_signet_highlight_icon_height);
			strokeWidth = ctx.getResources().getDimensionPixelSize(de.talnolor.common.R.dimen.haf_signet_highlight_icon_border_size);
		}
	}

	public SignetStyle style;
	public String text;
	public final Paint paint;
	public Drawable icon;
	/**
	 * textHeight is derived from the glyph bounds of a digit, so every label gets the same height
	 * whatever its characters.
	 */
	public float textHeight = 0.0f;
	public float extraHeight = 0.0f;
	public float textWidth = 0.0f;
	public float extraWidth = 0.0f;
	/**
	 * Filled with the drawable's own padding on each updateSize call.
	 */
	public Rect padding = new Rect(0, 0, 0, 0);

	public SignetDrawer(Context ctx, SignetStyle style) {
		this.style = style;
		this.text = "";
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		icon = GraphicUtils.getDrawableByName(ctx, style.label);
		// without a drawable of that name (no label) the signet gets the app's own rounded signet shape
		if (icon == null) icon = new SignetDrawable(ctx);
		// This call also measures the empty text and computes the initial extra space.
		setTextSize(style.textSize);
	}

	public final void measureText() {
		// Empty text measures as width 0 without calling the paint.
		if (text.isEmpty()) {
			textWidth = 0;
		} else {
			int length = text.length();
			paint.setTextSize(paint.getTextSize());
			textWidth = paint.measureText((CharSequence) text, 0, length);
		}

	}

	public final void drawHighlight(Canvas canvas, HighlightStyle highlightStyle, float centerX, float centerY){
		if(highlightStyle == null){
			return;
		}
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(highlightStyle.fillColor);
		// Integer division halves the diameter, so a diameter of 15 gives a radius of 7. The
		// stroke is drawn over the fill at the same radius.
		canvas.drawCircle(centerX, centerY, highlightStyle.diameter / 2, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(highlightStyle.strokeWidth);
		paint.setColor(highlightStyle.strokeColor);
		canvas.drawCircle(centerX, centerY, highlightStyle.diameter / 2, paint);
	}

	public final void draw(Canvas canvas, CharSequence text1, RectF rect) {
		String textString = "";

		// Null text is drawn as an empty string.
		if (text1 != null) {
			textString = text1.toString();
		}

		// Remeasuring happens only when the text changes, which keeps repeated draws of the same
		// label cheap.
		if (!textString.equals(text)) {
			text = textString;
			measureText();
			updateSize();
		}

		// A hidden style skips only the background; the text is still drawn.
		if (!style.hidden) {
			// Draw icon
			icon.setBounds(
					(int) (rect.left + style.paddingLeft),
					(int) (rect.top + style.paddingTop),
					(int) (rect.right - style.paddingRight),
					(int) (rect.bottom - style.paddingBottom));
			// SRC_IN tints the drawable's opaque pixels with fillColor and keeps its shape.
			icon.setColorFilter(style.fillColor, PorterDuff.Mode.SRC_IN);
			if(icon instanceof SignetDrawable){
				((SignetDrawable)icon).strokeColor = style.outlineColor;
			}
			icon.draw(canvas);
		}

		// Draw text
		paint.setColor(style.textColor);
		if (style.boldText) {
			paint.setTypeface(Typeface.create(paint.getTypeface(), Typeface.BOLD));
		} else {
			// The typeface is rebuilt on every draw, so a change to boldText takes effect on the
			// next draw.
			paint.setTypeface(Typeface.create(paint.getTypeface(), Typeface.NORMAL));
		}
		// The style is reset to FILL because drawHighlight leaves the shared paint in STROKE mode.
		paint.setStyle(Paint.Style.FILL);
		// The text is centred between the inner edges. For example, a rect from 0 to 60 with
		// drawable padding 4 and style padding 2 on each side gives startX 6 and endX 54. A text
		// width of 30 then starts at 6 + (48 - 30) / 2 = 15.
		float startX = rect.left + padding.left +
				(style.paddingLeft);
		float endX = rect.right - padding.right -
				(style.paddingRight);
		float y = rect.top + getBaseline();
		canvas.drawText(text, startX + (endX - startX - textWidth) / 2, y, paint);
	}

	/**
	 * The baseline sits below the top paddings and the text height, plus half the extra height, so
	 * the text is centred vertically in the extra space. For example, top padding 3, text height
	 * 10, style top padding 0 and extra height 8 give 17.
	 */
	public final float getBaseline() {
		return (padding.top + textHeight +
				style.paddingTop) +
				extraHeight / 2;
	}

	public final float getHeight() {
		return (padding.top + textHeight  + padding.bottom +
				extraHeight +
				style.paddingTop +
				style.paddingBottom);
	}

	/**
	 * Only the subsequence from start to end is measured and cached. A later draw with different
	 * text remeasures.
	 */
	public final float getWidth(int start, int end, CharSequence text) {
		String textString = "";

		if (text != null) {
			textString = text.subSequence(start, end).toString();
		}

		if (!textString.equals(this.text)) {
			this.text = textString;
			measureText();
			updateSize();
		}

		return (padding.left + textWidth + padding.right +
				extraWidth +
				style.paddingLeft +
				style.paddingRight);
	}

	public final void setTextSize(float i) {
		paint.setTextSize(i);
		measureText();
		Rect textBounds = new Rect();
		// Only the first character "0" is measured, and its bounds height becomes textHeight.
		paint.getTextBounds("00", 0, 1, textBounds);
		this.textHeight = textBounds.height();
		updateSize();
	}

	/**
	 * Extra space tops the signet up to the larger of the drawable's intrinsic size and the style
	 * minimum. For example, intrinsic height 24, minimum height 20, padding 2 above and below and
	 * text height 10 give a natural height of 14, so extraHeight is 10. If the natural size is
	 * already larger, the extra space is 0.
	 */
	public final void updateSize() {
		// A SignetDrawable receives the text size before its padding and intrinsic sizes are read
		// below.
		if (icon instanceof SignetDrawable) {
			((SignetDrawable) icon).setContentSize((int) textWidth, (int) textHeight);
		}

		icon.getPadding(padding);
		float originalHeight =
				(padding.top + textHeight + padding.bottom);
		extraHeight = Math.max(0.0f, Math.max(icon.getIntrinsicHeight(), style.minHeight) - originalHeight);

		float originalWidth =
				(padding.left + textWidth + padding.right);
		extraWidth = Math.max(0.0f, Math.max(icon.getIntrinsicWidth(), style.minWidth) - originalWidth);
	}

}
