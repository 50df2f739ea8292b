/*
 * Builds the overlay for one TooltipTarget and adds it to the window manager as a full-screen
 * translucent panel tied to the given window's token. The target's depth value is used both as the
 * theme for inflation and as the window animation style. The view carries the target's key and
 * text, plus a TooltipTouchListener that hands unhandled touches back to the window. For targeted
 * tooltips (type 2) whose target has a visible rectangle, a dimmer and a triangular pointer are
 * also set. TooltipManager keeps the returned view as its current view and later removes it.
 */
package de.talnolor.tooltip;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Build;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import de.talnolor.android.tooltips.R;

import talnolor.DimmerStyle;
import talnolor.TrianglePointer;

public final class TooltipViewFactory {

    public interface TooltipHost {
    }

    public static TooltipView createTooltipView(final Window window, final TooltipTarget target, final TooltipManager callback) {
        // Using target.depth as the theme makes the inflated layout and the pointer attributes
        // read below resolve against that style.
        final Context context = new ContextThemeWrapper(window.getContext(), target.depth);
        // The view is inflated without a parent because it becomes the root of its own window.
        final TooltipView tooltip = (TooltipView) LayoutInflater.from(context).inflate(R.layout.tooltip_text, null);
        tooltip.setTooltipKey(target.id);
        tooltip.setOnResidualEventsListener(new TooltipTouchListener(window, target, callback));

        // Fill the text
        final TextView text = tooltip.findViewById(R.id.tooltip_text);
        text.setText(target.text);
        if (target.type == 2) {
            final Rect targetBounds = new Rect();
            // If the target has no visible rectangle, the tooltip is still added, just without a
            // dimmer or pointer.
            if (target.fillVisibleRect(window, targetBounds)) {
                tooltip.setTarget(targetBounds);
                DimmerStyle tooltipDimmer = new DimmerStyle();
                tooltipDimmer.paint = new Paint();
                tooltipDimmer.paint.setColor(context.getResources().getColor(R.color.haf_transparent));
                // A paint in CLEAR transfer mode erases what it covers instead of drawing colour,
                // while the dimmer's color field holds the overlay tint.
                tooltipDimmer.paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                tooltipDimmer.color = context.getResources().getColor(R.color.haf_tooltip_overlay);
                tooltipDimmer.cornerRadius = context.getResources().getDimension(R.dimen.haf_tiny);
                tooltipDimmer.padding = context.getResources().getDimension(R.dimen.haf_medium);
                tooltip.setDimmer(tooltipDimmer);

                TrianglePointer pointer = new TrianglePointer();
                pointer.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                TypedArray array = context.getTheme()
                        .obtainStyledAttributes(new int[]{R.attr.tooltipPointerFillColor, R.attr.tooltipPointerWidth, R.attr.tooltipPointerHeight});
                try {
                    // Attributes missing from the theme fall back to 0, which gives a transparent
                    // pointer with zero width and height.
                    pointer.paint.setColor(array.getColor(0, 0));
                    pointer.width = array.getDimension(1, 0);
                    pointer.height = array.getDimension(2, 0);
                } finally {
                    // Recycling in finally releases the TypedArray even if one of the reads
                    // throws.
                    array.recycle();
                }
                pointer.paint.setStyle(Paint.Style.FILL);
                tooltip.setPointer(pointer);
            }
        }

        final WindowManager.LayoutParams tooltipParams = new WindowManager.LayoutParams();
        tooltipParams.setTitle(TooltipViewFactory.class.getName());
        tooltipParams.packageName = context.getPackageName();

        // A panel window type only attaches to an existing application window, which is why the
        // decor view's token is set below.
        tooltipParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        tooltipParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        tooltipParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        // Together with MATCH_PARENT in both directions, this lets the overlay span the whole
        // screen rather than only the window's content area.
        tooltipParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // The cutout mode field exists from Android P onward, so older versions keep the
            // default cutout handling.
            tooltipParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        // Make the window layout transparent to see other views through it.
        tooltipParams.format = PixelFormat.TRANSLUCENT;

        tooltipParams.windowAnimations = target.depth;

        // Attach the tooltip to the token of the given window.
        tooltipParams.token = window.getDecorView().getWindowToken();
        final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            throw new IllegalStateException("WindowManager is not available");
        }
        // Once added, the view stays on screen until TooltipManager.removeTooltipView takes it off
        // through the window manager.
        wm.addView(tooltip, tooltipParams);
        return tooltip;
    }
}
