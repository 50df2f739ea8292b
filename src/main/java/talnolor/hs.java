/*
 * Keeps the ids of WorkSpecs that the subclass filter b accepts, and reports them to listener d
 * according to the latest state. d rebuilds the id list, then adds or removes this object from the
 * tracker's set d under the tracker's lock c. The first member added reads the tracker's initial
 * state through a() and calls c(), and removing the last member calls d(). Each new state arrives
 * through a, is stored in b and passed to e. e reports either all ids through callback e, or
 * through f only the ids the listener's a accepts.
 */
package talnolor;

import androidx.work.impl.model.WorkSpec;

import java.util.ArrayList;
import java.util.Collection;

public abstract class hs<T> implements is<T> {

    public abstract boolean c(T state);

    public abstract boolean b(WorkSpec workSpec);
    public final ArrayList a = new ArrayList();

    /**
     * Tracker given to the constructor; its lock c guards its membership set d.
     */
    public js<T> c;
    /**
     * Latest state. It is null until the first a(state) call, and e treats null like c returning
     * true.
     */
    public T b;

    public a d;

    public interface a {
    }

    public hs(js<T> tracker) {
        this.c = tracker;
    }

    @Override
    public final void a(T state) {
        this.b = state;
        e(this.d, state);
    }

    public final void d(Collection<WorkSpec> collection) {
        // The list is rebuilt from scratch, so ids not in the new collection are dropped.
        this.a.clear();
        for (WorkSpec workSpec : collection) {
            if (b(workSpec)) {
                this.a.add(workSpec.id);
            }
        }
        boolean isEmpty = this.a.isEmpty();
        js<T> tracker = this.c;
        // Membership changes only when add or remove reports a change, so repeated calls with the
        // same outcome do nothing to the tracker.
        if (isEmpty) {
            synchronized (tracker.c) {
                if (tracker.d.remove(this)) {
                    if (tracker.d.isEmpty()) {
                        tracker.d();
                    }
                }
            }
        } else {
            synchronized (tracker.c) {
                if (tracker.d.add(this)) {
                    // A size of 1 after a successful add means this is the first member, so the
                    // tracker's state is read and c() is called once.
                    if (tracker.d.size() == 1) {
                        tracker.e = tracker.a();
                        vm1 logger = vm1.c();
                        int tag = js.f;
                        String.format("%s: initial state = %s", tracker.getClass().getSimpleName(), tracker.e);
                        logger.a();
                        tracker.c();
                    }
                    // A newly added member immediately receives the tracker's current state.
                    a(tracker.e);
                }
            }
        }
        // Reports again with the stored state even when membership did not change, so listeners
        // see the rebuilt id list.
        e(this.d, this.b);
    }

    public final void e(a listener, T state) {
        // Nothing is reported when no ids are tracked or no listener is set.
        if (!this.a.isEmpty() && listener != null) {
            // Constraint not met (or no state yet): report all tracked ids as unmet
            if (state == null || c(state)) {
                ArrayList ids = this.a;
                or3 constraintsTracker = (or3) listener;
                synchronized (constraintsTracker.c) {
                    nr3 callback = constraintsTracker.a;
                    if (callback != null) {
                        callback.e(ids);
                    }
                }
                return;
            }
            ArrayList ids2 = this.a;
            or3 constraintsTracker2 = (or3) listener;
            synchronized (constraintsTracker2.c) {
                ArrayList metIds = new ArrayList();
                // Only ids the listener's a accepts go to callback f. An empty result is still
                // delivered.
                for (String id : (ArrayList<String>) ids2) {
                    if (constraintsTracker2.a(id)) {
                        vm1 logger = vm1.c();
                        int tag = or3.d;
                        String.format("Constraints met for %s", id);
                        logger.a();
                        metIds.add(id);
                    }
                }
                nr3 callback2 = constraintsTracker2.a;
                if (callback2 != null) {
                    callback2.f(metIds);
                }
            }
        }
    }
}
