/*
 * Bound to a key, it looks up the matching entry in the manager's map f. f reports whether the
 * entry's a.c flag is set, and g returns its array or null. h removes the entry and either
 * completes the task or hands it to the entry's registration.
 */
package talnolor;

public final class hw3 extends rv3 {
    public final ig1.a c;

    public hw3(ig1.a key, s93 taskSource) {
        super(4, taskSource);
        this.c = key;
    }

    @Override
    public final void d(xt3 target, boolean flag) {
    }

    @Override
    public final boolean f(nu3 manager) {
        fv3 entry = (fv3) manager.f.get(this.c);
        return entry != null && entry.a.c;
    }

    @Override
    public final ye0[] g(nu3 manager) {
        fv3 entry = (fv3) manager.f.get(this.c);
        if (entry == null) {
            return null;
        }
        return entry.a.b;
    }

    @Override
    public final void h(nu3 manager) {
        fv3 entry = (fv3) manager.f.remove(this.c);
        if (entry == null) {
            // With no entry under the key, the task is completed with false unless it already has
            // a result. task.b.b is then called outside the lock.
            Boolean result = Boolean.FALSE;
            s93 taskSource = this.b;
            Object boxedResult = Boolean.valueOf(result.booleanValue());
            x44 task = taskSource.a;
            synchronized (task.a) {
                // A task that is already completed keeps its first result, and nothing more
                // happens.
                if (task.c) {
                    return;
                }
                task.c = true;
                task.e = boxedResult;
            }
            task.b.b(task);
            return;
        }
        s93 taskSource2 = this.b;
        e5.e client = manager.b;
        xk3 registration = entry.b;
        ((iv3) registration).a.b.a(client, taskSource2);
        ig1 holder = entry.a.a;
        // The holder's b and c are cleared only after the registration call.
        holder.b = null;
        holder.c = null;
    }
}
