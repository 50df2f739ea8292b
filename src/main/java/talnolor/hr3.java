/*
 * Subclass of gr3 with a boolean switch over flags and decor view visibility bits.
 */
package talnolor;

import android.view.View;
import android.view.Window;

public final class hr3 extends gr3 {
    public hr3(Window window) {
        super(window);
    }

    @Override
    public final void L(boolean light) {
        // Toggles the light navigation bar appearance
        if (light) {
            // Enabling clears flag 134217728 and adds Integer.MIN_VALUE on j, then sets bit 16 of
            // the decor view's system UI visibility. Disabling only clears bit 16 (mask -17) and
            // leaves those flags as they are.
            this.j.clearFlags(134217728);
            this.j.addFlags(Integer.MIN_VALUE);
            View decorView = this.j.getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | 16);
            return;
        }
        View decorView2 = this.j.getDecorView();
        decorView2.setSystemUiVisibility(decorView2.getSystemUiVisibility() & -17);
    }
}
