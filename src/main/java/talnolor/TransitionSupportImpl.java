/*
 * Implements the fragment transition hooks with the platform android.transition classes. Each
 * Object argument is cast to Transition or TransitionSet, and canHandle tells callers whether an
 * object fits. The combining methods build TransitionSets around enter, exit and shared element
 * transitions. The targeting methods walk set hierarchies recursively and add view targets only to
 * leaf transitions not already targeted by id, name or type. The remaining hooks attach listeners
 * that swap visibility, schedule target sets or report completion, or install rectangle-based
 * epicenter callbacks.
 */
package talnolor;

import android.graphics.Rect;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.transition.TransitionSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public final class TransitionSupportImpl extends FragmentTransitionImpl {

    /**
     * The visibility swap waits until the transition ends, and is done by
     * TransitionVisibilityListener.
     */
    @Override
    public void replaceTargets(Object transition, View view, ArrayList<View> views) {
        ((Transition) transition).addListener(new TransitionVisibilityListener(view, views));
    }

    @Override
    public void scheduleTransitionSets(Object transition, Object enterView, ArrayList enterViews, Object exitView, ArrayList exitViews) {
        ((Transition) transition).addListener(new ScheduleTransitionListener(this, enterView, enterViews, exitView, exitViews));
    }

    @Override
    public void setSharedElementTarget(View view, Object fromTransition) {
        // A null view leaves the epicenter unchanged; otherwise the view's current bounds on
        // screen become the epicenter.
        if (view != null) {
            Transition transition = (Transition) fromTransition;
            Rect screenBounds = new Rect();
            FragmentTransitionImpl.getBoundsOnScreen(view, screenBounds);
            transition.setEpicenterCallback(new RectEpicenterCallback(screenBounds));
        }
    }

    @Override
    public void runTransition(Object transition, CancellableTask cancelSignal, androidx.fragment.app.k callback) {
        ((Transition) transition).addListener(new CancelSignalListener(callback));
    }

    @Override
    public void addTargets(Object transition, ArrayList<View> views) {
        Transition adapter = (Transition) transition;
        // A null transition returns at once, so callers may pass an absent enter or exit
        // transition.
        if (adapter == null) {
            return;
        }
        // Sets are walked into, so views are added only to leaf transitions.
        if (adapter instanceof TransitionSet) {
            TransitionSet time = (TransitionSet) adapter;
            int startDelay = time.getTransitionCount();
            for (int i = 0; i < startDelay; i++) {
                addTargets(time.getTransitionAt(i), views);
            }
        } else {
            // A leaf is skipped when hasNoTargets finds id, name or type targets, or when it
            // already has view targets, so this method leaves existing targeting as it is.
            if (hasNoTargets(adapter) || !FragmentTransitionImpl.isNullOrEmpty(adapter.getTargets())) {
                return;
            }
            int count = views.size();
            for (int i = 0; i < count; i++) {
                adapter.addTarget((View) views.get(i));
            }
        }
    }

    @Override
    public void addTargetsFrom(Object transition, View target, ArrayList<View> fragmentOut) {
        // The list from getTargets is edited in place: it is cleared, filled with the transition
        // views collected from each given view, and then given target.
        TransitionSet set = (TransitionSet) transition;
        List targets = set.getTargets();
        targets.clear();
        int startDelay = fragmentOut.size();
        for (int i = 0; i < startDelay; i++) {
            FragmentTransitionImpl.collectTransitionViews((View) fragmentOut.get(i), targets);
        }
        targets.add(target);
        // target is also appended to fragmentOut, so the caller's list grows by one and the leaves
        // receive the full list including target.
        fragmentOut.add(target);
        addTargets(set, fragmentOut);
    }

    @Override
    public void replaceTargetsInSet(Object set, ArrayList<View> oldTargets, ArrayList<View> newTargets) {
        TransitionSet wrappedTransition = (TransitionSet) set;
        if (wrappedTransition != null) {
            // The set's own targets become exactly newTargets; the transitions nested in it are
            // then retargeted one by one.
            wrappedTransition.getTargets().clear();
            wrappedTransition.getTargets().addAll(newTargets);
            retargetTransition(wrappedTransition, oldTargets, newTargets);
        }
    }

    @Override
    public Object copyTransition(Object transition) {
        if (transition == null) {
            return null;
        }
        // The transition is wrapped, not cloned: the returned set holds the same instance, while
        // cloneTransition is the method that makes a copy.
        TransitionSet transitionSet = new TransitionSet();
        transitionSet.addTransition((Transition) transition);
        return transitionSet;
    }

    @Override
    public void setEpicenterRect(Object transition, Rect rect) {
        ((Transition) transition).setEpicenterCallback(new EpicenterRectCallback(rect));
    }

    @Override
    public void beginDelayedTransition(ViewGroup parent, Object transition) {
        TransitionManager.beginDelayedTransition(parent, (Transition) transition);
    }

    @Override
    public boolean canHandle(Object transition) {
        return transition instanceof Transition;
    }

    @Override
    public Object cloneTransition(Object exitTransition) {
        // Unlike copyTransition, this returns a real copy through Transition.clone; null stays
        // null.
        return exitTransition != null ? ((Transition) exitTransition).clone() : null;
    }

    @Override
    public Object mergeTransitions(Object enterTransition, Object exitTransition, Object sharedElementsTransition) {
        Transition transition = ((Transition) enterTransition);
        Transition transition1 = (Transition) exitTransition;
        Transition transition2 = (Transition) sharedElementsTransition;
        if (transition != null && transition1 != null) {
            // setOrdering(1) is TransitionSet.ORDERING_SEQUENTIAL, so the exit transition starts
            // after the enter transition finishes.
            transition = new TransitionSet()
                    .addTransition(transition)
                    .addTransition(transition1)
                    .setOrdering(1);
        } else if (transition == null) {
            // With enter missing, the exit transition (possibly null) is used on its own; with
            // exit missing, the enter transition stays as it is.
            transition = transition1 != null ? transition1 : null;
        }
        // Example: enter A, exit B and shared S give a set that plays S together with the
        // sequential set {A, B}; with only S present, the result is a set holding just S.
        if (transition2 != null) {
            TransitionSet transitionSet = new TransitionSet();
            if (transition != null) {
                transitionSet.addTransition(transition);
            }
            transitionSet.addTransition(transition2);
            return transitionSet;
        }
        return transition;
    }

    @Override
    public Object wrapTransition(Object overlappingTransition, Object nonOverlappingTransitions) {
        // The set plays both together under its default ordering; the non-overlapping transition
        // is always added, the overlapping one only when present.
        TransitionSet transitionSet = new TransitionSet();
        if (overlappingTransition != null) {
            transitionSet.addTransition((Transition) overlappingTransition);
        }
        transitionSet.addTransition((Transition) nonOverlappingTransitions);
        return transitionSet;
    }

    /**
     * True when the transition lists any target ids, names or types, meaning it is targeted by
     * something other than view instances; both targeting methods leave such leaves alone.
     */
    public static boolean hasNoTargets(Transition t) {
        return !FragmentTransitionImpl.isNullOrEmpty(t.getTargetIds())
                || !FragmentTransitionImpl.isNullOrEmpty(t.getTargetNames())
                || !FragmentTransitionImpl.isNullOrEmpty(t.getTargetTypes());
    }

    public final void retargetTransition(Object transition, ArrayList<View> oldViews, ArrayList<View> newViews) {
        Transition transitionBase = (Transition) transition;
        if (transitionBase instanceof TransitionSet) {
            TransitionSet _transitionSet = (TransitionSet) transitionBase;
            int count = _transitionSet.getTransitionCount();
            for (int i = 0; i < count; i++) {
                retargetTransition(_transitionSet.getTransitionAt(i), oldViews, newViews);
            }
        } else if (!hasNoTargets(transitionBase)) {
            List targets = transitionBase.getTargets();
            // Retargets only when the leaf's view targets are exactly the old views: the same
            // count, with each old view present.
            if (targets != null && targets.size() == oldViews.size() && targets.containsAll(oldViews)) {
                // A null newViews list adds nothing, so the old targets are simply removed.
                int targetCount = newViews == null ? 0 : newViews.size();
                for (int i = 0; i < targetCount; i++) {
                    // Adding before removing keeps views that are in both lists. For old [a, b]
                    // and new [b, c], the list becomes [a, b, b, c], and removing b and then a
                    // leaves [b, c].
                    transitionBase.addTarget((View) newViews.get(i));
                }
                for (int i = oldViews.size() - 1; i >= 0; i--) {
                    transitionBase.removeTarget((View) oldViews.get(i));
                }
            }
        }
    }

    @Override
    public void addTarget(View target, Object fromTransition) {
        ((Transition) fromTransition).addTarget(target);
    }
}
