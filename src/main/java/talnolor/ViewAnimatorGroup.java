/*
 * Starts and cancels a set of ViewAnimators as a group, applying a shared start delay and
 * interpolator to each target. A single listener is attached to every target and turns their
 * callbacks into one start and one end report for the whole group. The running flag stops a second
 * start while the group is active; it is cleared by cancel or when the last target ends.
 */
package talnolor;

import android.view.View;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.Iterator;

public final class ViewAnimatorGroup {

    public final ArrayList<ViewAnimator> targets = new ArrayList<>();
    public Interpolator interpolator;
    public ViewCallback animationCallback;
    public boolean running;
    /**
     * A negative value means no delay is set, and each target keeps its own delay.
     */
    public long startDelay = -1L;
    public final GroupAnimationListener groupListener = new GroupAnimationListener();


    // Forwards the start of the first animation and the end of the last one to the callback
    private final class GroupAnimationListener extends JourneyHelper {

        /**
         * Counts the targets that have ended in the current run; the group's end is reported when
         * this reaches the number of targets.
         */
        private int finishedCount = 0;
        private boolean started = false;

        /**
         * Only the first call in a run reports the start; later targets find started already true
         * and return.
         */
        @Override
        public void onDetachView() {
            if (started) {
                return;
            }
            started = true;
            ViewCallback cb = animationCallback;
            if (cb != null) {
                cb.onAnimationStart();
            }
        }

        @Override
        public void onAnimationEnd() {
            finishedCount++;
            // For example, with three targets the callback's end fires on the third end, and not
            // before.
            if (finishedCount == targets.size()) {
                ViewCallback cb = animationCallback;
                if (cb != null) {
                    cb.onAnimationEnd();
                }
                // These resets let the next start report its start and end again.
                finishedCount = 0;
                started = false;
                running = false;
            }
        }
    }

    /**
     * Cancelling an idle group does nothing; otherwise each target is cancelled and the group is
     * marked not running.
     */
    public final void cancel() {
        if (!running) {
            return;
        }
        Iterator<ViewAnimator> iterator = targets.iterator();
        while (iterator.hasNext()) {
            ViewAnimator target = iterator.next();


            target.cancel();
        }
        running = false;
    }

    public final void start() {
        // A second start while the group is running is ignored.
        if (running) {
            return;
        }
        Iterator<ViewAnimator> iter = targets.iterator();
        while (iter.hasNext()) {
            ViewAnimator target = iter.next();

            if (startDelay >= 0L) {
                target.setStartDelay(startDelay);
            }
            Interpolator interp = interpolator;
            if (interp != null) {
                // The interpolator goes on the view's own animator, and only when the view can
                // still be obtained.
                View v = target.viewRef.get();
                if (v != null) {
                    v.animate().setInterpolator(interp);
                }
            }
            // The shared listener is attached to every target, so the counters and running reset
            // when the last one ends; it calls back only when a callback exists.
            target.setListener(this.groupListener);
            View v = target.viewRef.get();
            if (v != null) {
                // A view that can no longer be obtained is skipped, so no animation starts for
                // that target.
                v.animate().start();
            }
        }
        // The group is marked running even when there are no targets, and in that case no end
        // callback ever clears it.
        running = true;
    }
}
