/*
 * Passes each received Configuration to the wrapped fragment as h(false, config), but only when
 * the fragment's L() returns true.
 */
package talnolor;

import android.content.res.Configuration;

public final class ConfigChangeListener implements ValueConsumer {
    public final androidx.fragment.app.p fragment;

    @Override
    public final void accept(Object obj) {
        androidx.fragment.app.p fragment = this.fragment;
        // A non-Configuration argument fails this cast with ClassCastException.
        Configuration newConfig = (Configuration) obj;
        if (fragment.L()) {
            fragment.h(false, newConfig);
        }
    }

    public ConfigChangeListener(androidx.fragment.app.p fragment) {
        this.fragment = fragment;
    }
}
