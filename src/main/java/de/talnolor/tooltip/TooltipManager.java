package de.talnolor.tooltip;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import de.talnolor.android.R;

import talnolor.AppConfig;
import talnolor.TooltipStore;
import talnolor.PrefsHelper;
import talnolor.RemoveOnDetachListener;
import talnolor.StringConcat;
import talnolor.StringHelpers;
import talnolor.StringIntConcat;

import java.util.PriorityQueue;

/**
 * <p>
 * This class is responsible for the display of tooltips in the app.
 * It provides the basic API to add tooltips: {@link #addTooltip(int, int, View, int, String, String)}
 */
public final class TooltipManager {
    /**
     * Host window for tooltip panels; its decor view's token is what each tooltip window attaches
     * to.
     */
    public final Window window;
    public final Context context;
    public final TooltipStore callback;
    /**
     * Tooltips waiting to be shown. Iteration order of a PriorityQueue is not priority order, so
     * showNextTooltip picks the first eligible one in heap layout, not necessarily the smallest.
     */
    public final PriorityQueue<TooltipTarget> pendingTooltips = new PriorityQueue<>();
    /**
     * Last tooltip view created; it stays referenced after removal, so checks against it must not
     * assume it is on screen.
     */
    public TooltipView currentView;
    /**
     * True while a tooltip is on screen; blocks showNextTooltip so only one overlay exists at a
     * time.
     */
    public boolean showing;

    /**
     * Constructs an instance of the tooltip manager.
     *
     * @param window   the window in which tooltips will be drawn
     * @param callback the callback of this manager
     */
    public TooltipManager(final Window window, final TooltipStore callback) {
        this.window = window;
        this.context = window.getContext();
        this.callback = callback;
    }

    /**
     * Records the pending tooltip with the given key as shown, if it is the one currently displayed,
     * and continues with the next tooltip.
     *
     * @param key the key of the tooltip to dismiss
     */
    public void dismissByKey(final String key) {
        // A key that is no longer pending, or that belongs to a tooltip other than the one on
        // screen, is ignored so a stale click cannot count a tooltip as shown.
        TooltipTarget target = null;
        for (TooltipTarget t : this.pendingTooltips) {
            if (key.equals(t.id)) {
                target = t;
                break;
            }
        }
        if (target == null) {
            return;
        }
        if (this.currentView == null || !key.equals(this.currentView.tooltipKey)) {
            return;
        }
        recordShown(target);
    }

    /**
     * Adds a tooltip with the specified parameters to the pending tooltips.
     * The text and the count limit of the tooltip are looked up in the resources by its key.
     *
     * @param anchor    the view to which the new tooltip is anchored, or null
     * @param type      the type of the tooltip
     * @param key       the key of the tooltip
     * @param anchorTag an alternative anchor, used if no anchor view is given
     */
    public void addTooltip(int viewLeft, int viewTop, View anchor, int type, String key, String anchorTag) {
        // Look up the index of the tooltip key in the keys array
        Resources resources = this.context.getResources();
        // The keys, texts and count-limit arrays are parallel: the same index selects one
        // tooltip's entry in each.
        String[] keys = resources.getStringArray(R.array.haf_tooltips_keys);
        int entryIndex = -1;
        for (int i = 0; i < keys.length; i++) {
            if (key.equals(keys[i])) {
                entryIndex = i;
                break;
            }
        }
        // An unknown key is a configuration error and fails at once rather than adding a tooltip
        // with no text.
        if (entryIndex < 0) {
            throw new IllegalArgumentException(StringConcat.concat("Key not found: ", key));
        }

        // Anchor view takes precedence over anchorTag; only when both are null is viewLeft used as
        // a position. Type 1 gets the plain style, every other type the targeted style.
        TooltipTarget newTarget;
        if (anchor != null) {
            newTarget = new TooltipTarget(key, getTooltipText(entryIndex), getTooltipCountLimit(entryIndex)
                    , type, anchor, 0, null, type == 1 ? de.talnolor.android.tooltips.R.style.HaConTheme_Tooltip : de.talnolor.android.tooltips.R.style.HaConTheme_Tooltip_Targeted, viewTop);
        } else if (anchorTag != null) {
            newTarget = new TooltipTarget(key, getTooltipText(entryIndex), getTooltipCountLimit(entryIndex)
                    , type, null, 0, anchorTag, type == 1 ? de.talnolor.android.tooltips.R.style.HaConTheme_Tooltip : de.talnolor.android.tooltips.R.style.HaConTheme_Tooltip_Targeted, viewTop);
        } else {
            newTarget = new TooltipTarget(key, getTooltipText(entryIndex), getTooltipCountLimit(entryIndex)
                    , type, null, viewLeft, null, type == 1 ? de.talnolor.android.tooltips.R.style.HaConTheme_Tooltip : de.talnolor.android.tooltips.R.style.HaConTheme_Tooltip_Targeted, viewTop);
        }
        this.pendingTooltips.add(newTarget);
    }

    /**
     * Closes the tooltip view if it exists on the window.
     */
    public void removeTooltipView() {
        final TooltipView view = this.currentView;
        if (view != null) {
            // A view not yet attached cannot be removed from the WindowManager, so removal is
            // deferred to a listener on its attach state.
            if (view.isAttachedToWindow()) {
                final Context context = view.getContext();
                final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                if (wm == null) {
                    throw new IllegalStateException("WindowManager is not available");
                }
                wm.removeView(view);
            } else {
                view.addOnAttachStateChangeListener(new RemoveOnDetachListener(view));
            }
        }
        // Cleared even when there was no view, so a following showNextTooltip is not blocked.
        this.showing = false;
    }

    public int getTooltipCountLimit(final int keyIndex) {
        final Resources resources = this.context.getResources();
        int[] countLimits = resources.getIntArray(R.array.haf_tooltips_count_limit);
        // The limits array may be shorter than the keys array; a missing entry is reported instead
        // of an index exception.
        if (countLimits.length <= keyIndex) {
            throw new IllegalArgumentException(StringIntConcat.concat("No tooltip limit is set at index ", keyIndex));
        }
        return countLimits[keyIndex];
    }

    public String getTooltipText(final int keyIndex) {
        final Resources resources = this.context.getResources();
        String[] texts = resources.getStringArray(R.array.haf_tooltips_texts);
        if (texts.length <= keyIndex) {
            throw new IllegalArgumentException(StringIntConcat.concat("No tooltip text is set at index ", keyIndex));
        }
        return texts[keyIndex];
    }

    public void recordShown(final TooltipTarget target) {
        SharedPreferences preferences = PrefsHelper.getPrefs(this.context);
        // The count is stored per tooltip under "tooltip_" plus its id, e.g. id "map" uses
        // "tooltip_map"; showNextTooltip reads the same key.
        int count = preferences.getInt(StringHelpers.newStringBuilder("tooltip_").append(target.id).toString(), 0);
        preferences.edit().putInt(StringHelpers.newStringBuilder("tooltip_").append(target.id).toString(), count + 1).apply();
        // Removed from the queue so it is not offered again in this session, even below its limit.
        this.pendingTooltips.remove(target);
        // We cannot show multiple overlays at once, so allow the next one to be shown
        this.showing = false;
        this.showNextTooltip();
    }

    /**
     * Consults {@link SharedPreferences} to check which tooltips are eligible to be shown and chooses one to show.
     */
    public void showNextTooltip() {
        // Tooltips are off unless the config flag is explicitly true.
        if (!AppConfig.instance.getBoolean("TOOLTIPS_ENABLED", false)) return;
        if (this.showing) {
            return;
        }
        // Remove the old tooltip view
        removeTooltipView();
        // Iterate over all tooltips
        for (final TooltipTarget target : this.pendingTooltips) {
            // Skip tooltips that have already been shown often enough
            if (PrefsHelper.getPrefs(this.window.getContext()).getInt(StringHelpers.newStringBuilder("tooltip_").append(target.id).toString(), 0) >= target.countLimit) {
                continue;
            }
            if (target.type == 2) {
                // Targeted tooltips must be on screen, and their target must have a minimum size
                final Context context = this.window.getContext();
                final int minSize = context.getResources().getDimensionPixelSize(de.talnolor.android.tooltips.R.dimen.tooltip_target_min_size);
                final Rect targetRect = new Rect();
                // Type 2 tooltips need a visible target at least minSize in both dimensions;
                // otherwise they stay pending for a later call.
                if (!target.fillVisibleRect(this.window, targetRect) || targetRect.height() < minSize || targetRect.width() < minSize) {
                    continue;
                }
            }
            // Set before creating the view so a re-entrant call during creation does not add a
            // second overlay.
            this.showing = true;
            this.currentView = TooltipViewFactory.createTooltipView(window, target, this);
            this.currentView.findViewById(de.talnolor.android.tooltips.R.id.tooltip_close_button).setOnClickListener(v -> recordShown(target));
            return;
        }
    }
}
