/*
 * Draws a small rounded info box below a live-map journey marker: a coloured line-name box and,
 * beside it, either a delay text or a realtime icon. hasInfoChanged reads the line name and
 * next-stop times from the marker's journey, measures them into the two bounds rectangles and
 * reports whether the box changed. computeWidth and computeHeight derive the size from those
 * bounds, and draw paints the box. generateBitmap combines these into a bitmap only when one is
 * needed, while getOffsetBelowMarker and getAnchorYBelowMarker place the box below the marker for
 * a given rotation.
 */
package de.talnolor.maps.marker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import de.talnolor.app.MainConfig;
import de.talnolor.data.MatchingJourney;
import de.talnolor.data.Stop;
import de.talnolor.data.StyledProductIcon;
import de.talnolor.mapcore.R;
import de.talnolor.utils.GraphicUtils;
import de.talnolor.utils.RealtimeFormatter;

import talnolor.JourneyHelper;
import androidx.core.content.ContextCompat;

public class LiveMapMarkerInfoBelowDrawer {

    public int delayTextColor = Color.BLACK;
    public int lineTextColor = 0;
    public int iconColor = 0;
    public String lineName;
    public String delayText;

    public final Context context;
    public final MainConfig.DelayedTimeFormat displayMode;
    public final MapMarker marker;

    /**
     * Measured sizes of the two texts or of the icon, widened to the minimum widths; all sizing
     * and isEmpty read these, not the strings.
     */
    public final Rect lineTextBounds;
    public final Rect delayTextBounds;
    public final Paint borderPaint;
    public final Paint fillPaint;
    public final Paint textPaint;
    public final int borderWidth;
    public final float borderRadius;
    public final int boxPadding;
    public final int boxPaddingInner;
    public final int minHeight;
    public final int lineNameMinWidth;
    public final int realtimeMinWidth;

    public final int markerDistance;
    public final float markerRadius;
    /**
     * Half the diagonal of the square around the marker circle; a 20 px diameter gives radius 10
     * and about 14.1.
     */
    public final double markerDiagonal;

    /**
     * Vertical shifts set by draw to centre the shorter box against the taller one.
     */
    public int contentOffset;
    public int textOffset;
    public int infoFlags;

    /**
     * Last next-stop inputs used for the delay text, so formatting is skipped while they stay
     * unchanged.
     */
    public int rtArrivalTime;
    public int arrivalTime;
    public int delayColor;
    /**
     * Shared by all instances and loaded lazily the first time it is needed.
     */
    public static Bitmap realtimeIcon;

    public LiveMapMarkerInfoBelowDrawer(MapMarker marker, Context context) {
        this.context = context;
        this.marker = marker;
        this.displayMode = MainConfig.instance.getDelayedTimeFormat();
        this.lineTextBounds = new Rect();
        this.delayTextBounds = new Rect();
        this.borderWidth = context.getResources().getDimensionPixelSize(R.dimen.haf_livemap_info_below_border_width);
        this.borderPaint = new Paint();
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setColor(ContextCompat.getColor(context, R.color.haf_livemap_signet_border));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        textPaint = new Paint();
        textPaint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.haf_livemap_info_below_textsize));
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAntiAlias(true);
        boxPadding = context.getResources().getDimensionPixelSize(R.dimen.haf_livemap_info_below_box_padding);
        boxPaddingInner = context.getResources().getDimensionPixelSize(R.dimen.haf_livemap_info_below_box_padding_inner);
        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);
        borderRadius = context.getResources().getDimensionPixelSize(R.dimen.haf_livemap_info_below_border_radius);
        lineNameMinWidth = context.getResources().getDimensionPixelSize(R.dimen.haf_livemap_info_below_linename_minwidth);
        realtimeMinWidth = context.getResources().getDimensionPixelSize(R.dimen.haf_livemap_info_below_realtime_minwidth);
        minHeight = context.getResources().getDimensionPixelSize(R.dimen.haf_livemap_info_below_minheight);
        markerDistance = context.getResources().getDimensionPixelSize(R.dimen.haf_livemap_marker_info_distance);
        markerRadius = context.getResources().getDimensionPixelSize(R.dimen.haf_map_marker_livemap_diameter) / 2f;
        markerDiagonal = Math.sqrt(2) * markerRadius;
    }

    /**
     * Flags of zero mean nothing is to be shown and give null. Otherwise the previous drawer is
     * reused with the new flags, keeping its own marker and context even if different ones are
     * passed.
     */
    public static LiveMapMarkerInfoBelowDrawer getInstance(MapMarker marker, int flags, Context context, LiveMapMarkerInfoBelowDrawer lastInstance) {
        if (flags == 0) {
            return null;
        }
        if (lastInstance == null) {
            lastInstance = new LiveMapMarkerInfoBelowDrawer(marker, context);
        }
        lastInstance.infoFlags = flags;
        return lastInstance;
    }

    /**
     * Takes the taller of the line box and the delay box, adds border and outer padding on both
     * sides when anything is shown, raises it to at least minHeight, then adds one pixel. With
     * text height 12, inner padding 2, padding 3 and border 1: 16 + 2 + 6 = 24, then 25 unless
     * minHeight is larger.
     */
    public final int computeHeight() {
        final int lineNameHeight = !TextUtils.isEmpty(lineName) ? lineTextBounds.height() + boxPaddingInner * 2 : 0;
        final int delayTextHeight =
                !TextUtils.isEmpty(delayText) ? delayTextBounds.height() + (displayMode == MainConfig.DelayedTimeFormat.REAL_ICON ? 0 : boxPaddingInner * 2) : 0;
        int height = Math.max(lineNameHeight, delayTextHeight);
        if (height != 0) {
            height += borderWidth * 2 + boxPadding * 2;
        }
        height = Math.max(height, minHeight);
        return height + 1;
    }

    /**
     * The line box's padding and border always count, even without a line name. The delay part
     * adds its bounds, one padding gap when a line name exists, and inner padding except in icon
     * mode. With line width 30, delay width 20, inner padding 2, padding 3 and border 1: 30 + 4 +
     * 6 + 2 + 20 + 3 + 4 = 69, returned as 70.
     */
    public final int computeWidth() {
        if (isEmpty()) {
            return 0;
        }
        int width = lineTextBounds.width();
        width += boxPaddingInner * 2;
        width += boxPadding * 2;
        width += borderWidth * 2;
        if (!TextUtils.isEmpty(delayText)) {
            width += delayTextBounds.width() + (TextUtils.isEmpty(lineName) ? 0 : boxPadding);
            if (displayMode != MainConfig.DelayedTimeFormat.REAL_ICON) {
                width += boxPaddingInner * 2;
            }
        }
        return width + 1;
    }

    public void draw(Canvas canvas, Point at) {
        hasInfoChanged();
        if (TextUtils.isEmpty(lineName) && TextUtils.isEmpty(delayText)) {
            return;
        }

        final int width = computeWidth();
        final int height = computeHeight();

        final int lineNameHeight = !TextUtils.isEmpty(lineName) ? this.lineTextBounds.height() + boxPaddingInner * 2 : 0;
        final int delayHeight =
                !TextUtils.isEmpty(delayText) ? delayTextBounds.height() + (displayMode == MainConfig.DelayedTimeFormat.REAL_ICON ? 0 : boxPaddingInner * 2) : 0;

        // vertically center the smaller of both boxes against the larger one
        textOffset = 0;
        contentOffset = 0;
        // Positive when the line box is taller, which shifts the delay content down; otherwise the
        // line text moves down. A line box of 16 and a delay box of 24 give -4, so textOffset is
        // 4.
        int boxHeightDifference = lineNameHeight / 2 - delayHeight / 2;
        if (boxHeightDifference > 0) {
            contentOffset = boxHeightDifference;
        } else {
            textOffset = Math.abs(boxHeightDifference);
        }

        // Centred horizontally on at.x with its top at at.y; the minus one pairs with the extra
        // pixel added by computeWidth and computeHeight.
        RectF rectangle = new RectF(at.x - width / 2f, at.y, at.x + width / 2f - 1, at.y + height - 1);

        fillPaint.setColor(Color.WHITE);
        canvas.drawRoundRect(rectangle, borderRadius, borderRadius, fillPaint);
        float borderHalfWidth = borderWidth / 2f;
        // A stroke straddles its path, so the border rectangle is inset by half the stroke width
        // to keep the border inside the box.
        rectangle = new RectF(rectangle.left + borderHalfWidth, rectangle.top + borderHalfWidth, rectangle.right - borderHalfWidth, rectangle.bottom - borderHalfWidth);
        canvas.drawRoundRect(rectangle, borderRadius, borderRadius, borderPaint);

        RectF rtNameBox = new RectF();
        if (lineName != null) {
            rtNameBox.set(rectangle.left + borderHalfWidth + boxPadding, rectangle.top + borderHalfWidth + boxPadding,
                    rectangle.left + borderHalfWidth + boxPadding + lineTextBounds.width() + boxPaddingInner * 2,
                    rectangle.bottom - borderHalfWidth - boxPadding);

            fillPaint.setColor(iconColor);
            canvas.drawRoundRect(rtNameBox, borderRadius, borderRadius, fillPaint);
            // A zero foreground colour from the product icon falls back to the resource colour.
            textPaint.setColor(lineTextColor != 0 ? lineTextColor : ContextCompat.getColor(context, R.color.haf_product_signet_text));
            // textPaint is centre-aligned, so x is the middle of the box and y is the baseline
            // below the text height.
            canvas.drawText(lineName, rtNameBox.left + boxPaddingInner + lineTextBounds.width() / 2f, rtNameBox.top + boxPaddingInner
                    + lineTextBounds.height() + textOffset, textPaint);
        }
        if (!TextUtils.isEmpty(delayText)) {
            if (displayMode == MainConfig.DelayedTimeFormat.REAL_ICON) {
                // Placed right of the line box; when lineName is null, rtNameBox has zero width
                // and only the padding remains.
                canvas.drawBitmap(realtimeIcon,
                        rectangle.left + borderHalfWidth + (2 * boxPadding) + rtNameBox.width(),
                        rectangle.top + borderHalfWidth + boxPadding + contentOffset,
                        null);
            } else {
                textPaint.setColor(delayTextColor);
                canvas.drawText(delayText, rectangle.left + borderHalfWidth + (2 * boxPadding) +
                                rtNameBox.width() + boxPaddingInner + delayTextBounds.width() / 2f,
                        rectangle.top + borderHalfWidth + boxPadding + boxPaddingInner
                                + delayTextBounds.height() + contentOffset, textPaint);
            }
        }
    }

    @Nullable
    public Bitmap generateBitmap(boolean force) {
        // Null means no new bitmap is needed, either because nothing changed and force is false,
        // or because there is nothing to show.
        if (!hasInfoChanged() && !force) {
            return null;
        }
        if (this.isEmpty()) {
            return null;
        }
        int width = this.computeWidth();
        int height = this.computeHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Drawing at half the width and y 0 makes the box fill the bitmap exactly.
        this.draw(canvas, new Point(width / 2, 0));
        return bitmap;
    }

    public float getAnchorYBelowMarker(float rotation) {
        // The offset below the marker as a negative fraction of the box height; 30 px over a 25 px
        // box gives -1.2.
        return (-getOffsetBelowMarker(rotation) / (float) computeHeight());
    }

    public int getOffsetBelowMarker(float rotation) {
        // Brings rotation into the range 0 to 360 degrees.
        while (rotation < 0) {
            rotation += 360;
        }
        while (rotation > 360) {
            rotation -= 360;
        }
        // The marker edge reaches furthest down where the sine peaks: at 180 degrees diff equals
        // markerDiagonal, and at 0 it is negative, so markerRadius wins. Radius 10 and distance 4
        // give 18 at 180 degrees and 14 at 0.
        double diff = Math.sin(Math.toRadians(rotation - 90)) * markerDiagonal;
        return (int) (Math.max(markerRadius, diff) + markerDistance);
    }

    public boolean hasInfoChanged() {
        boolean hasChanged = false;
        // Without a marker, journey parameters or a journey, nothing is updated and false is
        // returned.
        if (marker != null && marker.getJourneyParams() != null && marker.getJourneyParams().getJourney() != null) {
            MatchingJourney journey = marker.getJourneyParams().getJourney();
            String newRt;

            boolean drawRtIcon = false;
            int flags = this.infoFlags;
            // flag bit 1: draw line name, flag bit 2: draw delay
            boolean drawLineName = (flags & 1) == 1;
            boolean drawDelay = (flags & 2) == 2 && journey.getNextStop() != null;

            newRt = drawLineName ? journey.getIcon().shortText : null;

            String oldDelay = this.delayText;
            if (drawDelay) {
                Stop hafStop = journey.getNextStop();
                int rtArrival = hafStop.getRtArrivalTime();
                int timeArrival = hafStop.getArrivalTime();
                // Realtime is shown only with a realtime arrival other than -1 and a scheduled
                // arrival of 0 or more.
                drawRtIcon = rtArrival != -1 && timeArrival >= 0;
                if (drawRtIcon) {
                    if (this.displayMode == MainConfig.DelayedTimeFormat.REAL_ICON) {
                        this.delayText = "1";
                    } else {
                        int newRtArrivalTime = hafStop.getRtArrivalTime();
                        int newArrivalTime = hafStop.getArrivalTime();
                        int newDelayColor = hafStop.getArrivalDelayColor();
                        // Reformats only when an input differs from the cached one or no text
                        // exists yet.
                        if (rtArrivalTime != newRtArrivalTime || arrivalTime != newArrivalTime || delayColor != newDelayColor || this.delayText == null) {
                            rtArrivalTime = newRtArrivalTime;
                            arrivalTime = newArrivalTime;
                            delayColor = newDelayColor;
                            RealtimeFormatter formatter = new RealtimeFormatter(context);
                            this.delayText = formatter.getDelayAsString(newRtArrivalTime, newArrivalTime, false);
                            int newTextColor =
                                    formatter.getDelayColor(newDelayColor, JourneyHelper.minutesBetween(newRtArrivalTime, newArrivalTime), "livemap");
                            // Catches a change of colour alone; text changes are caught by the
                            // oldDelay comparison below.
                            if (newTextColor != delayTextColor) {
                                hasChanged = true;
                            }
                            delayTextColor = newTextColor;
                        }
                    }
                }
            }
            // Drops the delay when its flag is off, when there is no next stop, or when realtime
            // data is missing.
            if (!drawRtIcon) {
                this.delayText = null;
            }

            if (!TextUtils.equals(newRt, this.lineName)) {
                if (newRt != null) {
                    textPaint.getTextBounds(newRt, 0, newRt.length(), lineTextBounds);
                    if (lineTextBounds.width() < lineNameMinWidth) {
                        // Widens to lineNameMinWidth from the right, so a 10 px text with a 24 px
                        // minimum gains 14.
                        lineTextBounds.right += lineNameMinWidth - lineTextBounds.width();
                    }
                } else {
                    lineTextBounds.set(0, 0, 0, 0);
                }
                hasChanged = true;
            }

            this.lineName = newRt;

            if (!TextUtils.equals(oldDelay, delayText)) {
                if (delayText != null) {
                    if (displayMode == MainConfig.DelayedTimeFormat.REAL_ICON) {
                        // In icon mode the icon's bounds replace text bounds; if the drawable
                        // can't be loaded, the previous bounds stay.
                        if (realtimeIcon == null) {
                            realtimeIcon = GraphicUtils.getBitmapOrNull(context, R.drawable.haf_rt_stboard);
                        }
                        if (realtimeIcon != null) {
                            delayTextBounds.set(0, 0, realtimeIcon.getWidth(), realtimeIcon.getHeight());
                        }
                    } else {
                        textPaint.getTextBounds(delayText, 0, delayText.length(), delayTextBounds);
                    }

                    if (delayTextBounds.width() < realtimeMinWidth) {
                        delayTextBounds.right += realtimeMinWidth - delayTextBounds.width();
                    }

                } else {
                    delayTextBounds.set(0, 0, 0, 0);
                }
                hasChanged = true;
            }

            StyledProductIcon productIcon = journey.getIcon();
            lineTextColor = productIcon.getForegroundColor();
            iconColor = productIcon.getBackgroundColor();
            // A zero background colour falls back to the resource colour.
            if (iconColor == 0) {
                iconColor = context.getResources().getColor(R.color.haf_livemap_signet_product_fallback);
            }
        }
        return hasChanged;
    }

    public boolean isEmpty() {
        // True only when both bounds are empty, in which case computeWidth returns 0 and
        // generateBitmap returns null.
        return (delayTextBounds == null || delayTextBounds.isEmpty()) && (lineTextBounds == null || lineTextBounds.isEmpty());
    }
}
