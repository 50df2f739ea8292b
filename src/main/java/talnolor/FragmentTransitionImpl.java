/*
 * Base for transition back ends that work on untyped transition objects. The abstract methods
 * carry the target, merge and scheduling work. The static helpers gather the views that have a
 * transition name and measure a view's on-screen bounds. runTransition is the only instance method
 * with a default body, and that body skips the transition and runs the end callback directly.
 */
package talnolor;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;

@SuppressLint("UnknownNullness")
public abstract class FragmentTransitionImpl {
    /**
     * Appends to the list, without clearing it, the view and those of its descendants that have a
     * transition name, working breadth-first through the list itself.
     */
    public static void collectTransitionViews(View view, List<View> transitioningChildren) {
        final int startIndex = transitioningChildren.size();
        // Breadth-first search adding the view and its descendants that have a transition name,
        // unless the view is already among the entries present before the call
        boolean found = false;
        // Only entries present before the call are checked; if the view is among them, nothing is
        // added.
        for (int i = 0; i < startIndex; i++) {
            View child = transitioningChildren.get(i);
            if (child == view) {
                found = true;
                break;
            }
        }
        if (found) {
            return;
        }
        WeakHashMap<View, ViewPropertyAnimatorCompat> animatorMap = ViewCompat.viewPropertyAnimatorMap;
        // The root view is added only if it is named, and only added views are walked, so an
        // unnamed ViewGroup's subtree is skipped.
        if (ViewCompat.Api21Impl.getTransitionName(view) != null) {
            transitioningChildren.add(view);
        }
        // The list grows while this loop runs, so each view appended below is visited in turn and
        // its children are checked too.
        for (int i = startIndex; i < transitioningChildren.size(); i++) {
            View child = transitioningChildren.get(i);
            if (child instanceof ViewGroup) {
                ViewGroup parent = (ViewGroup) child;
                int childCount = parent.getChildCount();
                for (int count = 0; count < childCount; count++) {
                    View childAt = parent.getChildAt(count);
                    found = false;
                    // Children are checked only against entries from before the call, not against
                    // ones added during it.
                    for (int k = 0; k < startIndex; k++) {
                        View view3 = transitioningChildren.get(k);
                        if (view3 == childAt) {
                            found = true;
                            break;
                        }
                    }
                    if (!found && ViewCompat.Api21Impl.getTransitionName(childAt) != null) {
                        transitioningChildren.add(childAt);
                    }
                }
            }
        }
    }

    /**
     * Writes the view's visible bounds in screen coordinates into rect. If the view is not
     * attached, the method returns early and rect is left as it was.
     */
    public static void getBoundsOnScreen(View view, Rect rect) {
        WeakHashMap<View, ViewPropertyAnimatorCompat> animatorMap = ViewCompat.viewPropertyAnimatorMap;
        if (!ViewCompat.Api19Impl.isAttachedToWindow(view)) {
            return;
        }
        RectF rectF = new RectF();
        // For example, a 100x50 view at left 10, top 20 with an identity matrix starts as
        // (10,20,110,70) in its parent's coordinates.
        rectF.set(0f, 0f, view.getWidth(), view.getHeight());
        view.getMatrix().mapRect(rectF);
        rectF.offset(view.getLeft(), view.getTop());
        ViewParent parent = view.getParent();
        // At each ancestor the parent's scroll is subtracted, its matrix applied and its position
        // added. With parent scrollY 5 and parent top 100, the example becomes (10,115,110,165).
        // The loop stops at the first parent that is not a View.
        while (parent instanceof View) {
            View parentView = (View) parent;
            rectF.offset(-parentView.getScrollX(), -parentView.getScrollY());
            parentView.getMatrix().mapRect(rectF);
            rectF.offset(parentView.getLeft(), parentView.getTop());
            parent = parentView.getParent();
        }
        int[] location = new int[2];
        // Finally the root view's screen position is added, since the loop only reached
        // root-relative coordinates.
        view.getRootView().getLocationOnScreen(location);
        rectF.offset(location[0], location[1]);
        // Each edge is rounded on its own, so width and height can differ by one from the float
        // values.
        rect.set(Math.round(rectF.left), Math.round(rectF.top), Math.round(rectF.right), Math.round(rectF.bottom));
    }

    /**
     * Treats a null list the same as an empty one.
     */
    public static boolean isNullOrEmpty(List list) {
        return (list == null || list.isEmpty());
    }

    public abstract void addTarget(View view, Object target);

    public abstract void addTargets(Object target, ArrayList<View> array);

    public abstract void addTargetsFrom(Object target, View view, ArrayList<View> array);

    public abstract void beginDelayedTransition(ViewGroup viewGroup, Object target);

    public abstract boolean canHandle(Object object);

    public abstract Object cloneTransition(Object object);

    public abstract Object copyTransition(Object object);

    public abstract Object mergeTransitions(Object firstTransition, Object secondTransition, Object thirdTransition);

    public abstract Object wrapTransition(Object transition, Object constraintSet);

    /**
     * Unless a subclass overrides it, the transition and the cancellable task are ignored and the
     * end callback runs at once, on the caller's thread.
     */
    public void runTransition(Object object, CancellableTask cancellableTask, androidx.fragment.app.k endRunnable) {
        endRunnable.run();
    }

    public abstract void replaceTargets(Object object, View view, ArrayList<View> array);

    public abstract void replaceTargetsInSet(Object object, ArrayList<View> list, ArrayList<View> list2);

    public abstract void scheduleTransitionSets(Object object, Object object2, ArrayList exitViews, Object object3, ArrayList enterViews);

    public abstract void setEpicenterRect(Object transition, Rect rect);

    public abstract void setSharedElementTarget(View view, Object obj);
}
