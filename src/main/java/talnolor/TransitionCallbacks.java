/*
 * Callbacks on a q5 host: b shows view t and calls cn3.h.c on a View parent, c resets alpha and
 * releases w.
 */
package talnolor;

import android.view.View;

import java.util.WeakHashMap;

public final class TransitionCallbacks extends lx {
    public final q5 host;

    public TransitionCallbacks(q5 host) {
        this.host = host;
    }

    @Override
    public final void b() {
        this.host.t.setVisibility(0);
        if (this.host.t.getParent() instanceof View) {
            View view = (View) this.host.t.getParent();
            WeakHashMap<View, ho3> weakHashMap = cn3.a_4;
            cn3.h.c(view);
        }
    }

    @Override
    public final void c() {
        this.host.t.setAlpha(1.0f);
        // d(null) runs before w is cleared, and c expects w to be set.
        this.host.w.d(null);
        this.host.w = null;
    }
}
