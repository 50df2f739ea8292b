/*
 * Computes a slide transition's start delay for a view from its distance to the epicenter,
 * measured relative to the gravity edge. Gravity defaults to 80 (BOTTOM), and START or END are
 * turned into LEFT or RIGHT using the layout direction. The distance is divided by the container's
 * width or height and scaled by a third of the transition duration, with appearing views delayed
 * and disappearing ones given a negative delay.
 */
package talnolor;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.transition.Transition;

import java.util.WeakHashMap;

public final class SlideVisibilityPropagation extends VisibilityPropagationBase {
    public int gravity;

    public SlideVisibilityPropagation() {
        this.gravity = 80;
    }

    @Override
    public final long getStartDelay(ViewGroup viewGroup, Transition transition, ViewTransitionValues startValues, ViewTransitionValues endValues) {
        // No values on either side means no delay.
        if (startValues == null && endValues == null) {
            return 0L;
        }
        Transition.EpicenterCallback dVar = transition.mEpicenterCallback;
        // Without an epicenter rect the container's center is used instead.
        Rect a2 = dVar == null ? null : dVar.a();
        boolean z = true;
        int i = -1;
        ViewTransitionValues startValues2 = startValues;
        // A view with end values whose start visibility is not 0 (VISIBLE), or missing and so
        // treated as 8 (GONE), is appearing: its end values are measured and the sign becomes +1;
        // otherwise the start values and -1 are used.
        if (endValues != null) {
            int intValue = 8;
            if (startValues != null) {
                Integer num = (Integer) startValues.values.get("android:visibilityPropagation:visibility");
                if (num != null) {
                    intValue = num.intValue();
                }
            }
            if (intValue != 0) {
                startValues2 = endValues;
                i = 1;
            }
        }
        int iY = VisibilityPropagationBase.getViewCoordinate(startValues2, 0);
        int iY2 = VisibilityPropagationBase.getViewCoordinate(startValues2, 1);
        int[] iArr = new int[2];
        viewGroup.getLocationOnScreen(iArr);
        // Screen bounds of the container including translation; width and height here hold the
        // right and bottom edges, not sizes.
        int iRound = Math.round(viewGroup.getTranslationX()) + iArr[0];
        int iRound2 = Math.round(viewGroup.getTranslationY()) + iArr[1];
        int width = viewGroup.getWidth() + iRound;
        int height = viewGroup.getHeight() + iRound2;
        int iCenterX = a2 != null ? a2.centerX() : (iRound + width) / 2;
        int iCenterY = a2 != null ? a2.centerY() : (iRound2 + height) / 2;
        int i2 = this.gravity;
        // resolve START / END to LEFT / RIGHT using the layout direction
        if (i2 == 8388611) {
            WeakHashMap<View, ViewAnimatorCompat> animators = ViewCompatUtils.animators;
            if (ViewCompatUtils.LayoutDirectionImpl.getLayoutDirection(viewGroup) != 1) {
                z = false;
            }
            // In right-to-left layout START becomes RIGHT (5), otherwise LEFT (3); END below is
            // the reverse.
            i2 = z ? 5 : 3;
        } else if (i2 == 8388613) {
            WeakHashMap<View, ViewAnimatorCompat> animators = ViewCompatUtils.animators;
            if (ViewCompatUtils.LayoutDirectionImpl.getLayoutDirection(viewGroup) != 1) {
                z = false;
            }
            i2 = z ? 3 : 5;
        }
        int side = this.gravity;
        // Example for BOTTOM: container top 0, height 1000, center x 500, view at x 300, y 400
        // gives (200 + 400) / 1000 = 0.6; the divisor uses the unresolved gravity, so START and
        // END still divide by width.
        float abs = (float) (i2 == 3 ? Math.abs(iCenterY - iY2) + (width - iY) : i2 == 5 ? Math.abs(iCenterY - iY2) + (iY - iRound) : i2 == 48 ? Math.abs(iCenterX - iY) + (height - iY2) : i2 == 80 ? Math.abs(iCenterX - iY) + (iY2 - iRound2) : 0) / (side == 3 || side == 5 || side == 8388611 || side == 8388613 ? viewGroup.getWidth() : viewGroup.getHeight());
        long j = transition.mDuration;
        // A negative duration means unset, so 300 ms is used.
        if (j < 0) {
            j = 300;
        }
        // With duration 300 and the example's 0.6, an appearing view gets round(1 * 300 / 3 * 0.6)
        // = 60 ms.
        return Math.round((i * j) / 3.0f * abs);
    }
}
