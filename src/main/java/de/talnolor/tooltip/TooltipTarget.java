/*
 * Describes one tooltip: its text, a limit, a type, a priority and an anchor. The anchor is given
 * as a view, a tag or a view id. Targets sort by priority. fillVisibleRect resolves the anchor and
 * writes its visible area in screen coordinates.
 */
package de.talnolor.tooltip;

import android.graphics.Rect;
import android.view.View;
import android.view.Window;

import de.talnolor.utils.ViewUtils;

public final class TooltipTarget implements Comparable {
    public final String id;
    public final String text;
    public final View anchorView;
    public final int anchorId;
    public final String anchorTag;
    public final int countLimit;
    public final int type;
    public final int priority;
    public int depth;

    public TooltipTarget(
            String id,
            String text,
            int countLimit,
            int type,
            View anchorView,
            int anchorId,
            String anchorTag,
            int depth,
            int priority) {
        this.id = id;
        this.text = text;
        this.countLimit = countLimit;
        this.type = type;
        this.anchorView = anchorView;
        this.anchorId = anchorId;
        this.anchorTag = anchorTag;
        this.depth = depth;
        this.priority = priority;
    }

    @Override
    public final int compareTo(Object other) {
        final TooltipTarget otherTooltip = (TooltipTarget) other;
        // Ascending order, so priority 1 sorts before priority 5. Other fields are ignored.
        return Integer.compare(priority, otherTooltip.priority);
    }

    public final boolean fillVisibleRect(Window window, Rect out) {
        boolean result = false;
        // Resolution order is direct view, then tag, then a non-zero id. With no view and a null
        // window the result is false.
        if (anchorView != null) {
            result = anchorView.getGlobalVisibleRect(out);
        } else if (window != null) {
            View anchor = null;
            if (anchorTag != null) {
                // The first VISIBLE tagged view with a non-empty visible rect wins. Later tagged
                // views are skipped.
                for (View view : ViewUtils.findViewsByTag(window.getDecorView(), anchorTag)) {
                    if (view.getVisibility() == View.VISIBLE && view.getGlobalVisibleRect(out)) {
                        result = true;
                        break;
                    }
                }
            } else if (anchorId != 0) {
                anchor = window.findViewById(anchorId);
            }
            // In the tag branch, anchor stays null, so the loop's result is kept. In the id
            // branch, the result comes from the found view.
            result = (anchor != null && anchor.getGlobalVisibleRect(out)) | result;
        }

        if (result && window != null) {
            int[] loc = new int[2];
            window.getDecorView().getLocationOnScreen(loc);
            // The global rect is relative to the root view. The decor view's screen position is
            // added, so a top of 100 with the decor at y 48 becomes 148.
            out.offset(loc[0], loc[1]);
        }

        return result;
    }
}
