package talnolor;

import android.view.View;
import android.widget.TextView;

/**
 * Where the stop marker of a perl (route line) view sits vertically: level with an anchor view found
 * next to it, or, without an anchor, in the middle of the perl view. markerY is in the perl view's
 * own coordinates.
 */
public abstract class MarkerAnchor {
    public final View perlView;
    /** The anchor view, or the perl view itself when there is no anchor. Never null. */
    public final View view;
    public int markerRadius;
    public int markerY;

    protected MarkerAnchor(View perlView, View reference) {
        this.perlView = perlView;
        this.view = reference != null ? reference : perlView;
    }

    public final boolean hasReference() {
        return view != perlView;
    }

    public abstract int computeMarkerY();

    /** The top of the anchor view, in the perl view's coordinates. */
    protected final int referenceTop() {
        int[] perlLocation = new int[2];
        int[] referenceLocation = new int[2];
        perlView.getLocationInWindow(perlLocation);
        view.getLocationInWindow(referenceLocation);
        return referenceLocation[1] - perlLocation[1];
    }

    /** Middle of the perl view, or middle of the anchor view when one is set. */
    public static class Default extends MarkerAnchor {
        public Default(View perlView, View reference) {
            super(perlView, reference);
        }

        @Override
        public int computeMarkerY() {
            if (!hasReference()) {
                return perlView.getHeight() / 2;
            }
            return referenceTop() + view.getHeight() / 2;
        }
    }

    /** Level with the middle of any anchor view. */
    public static class ViewBased extends Default {
        public ViewBased(View perlView, View reference) {
            super(perlView, reference);
        }
    }

    /** Level with the middle of the first text line of a text anchor. */
    public static class TextViewBased extends Default {
        public TextViewBased(View perlView, View reference) {
            super(perlView, reference);
        }

        @Override
        public int computeMarkerY() {
            TextView textView = (TextView) view;
            return referenceTop() + textView.getTotalPaddingTop() + textView.getLineHeight() / 2;
        }
    }
}
