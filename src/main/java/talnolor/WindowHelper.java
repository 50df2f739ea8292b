/*
 * Switches the light status bar look on or off by setting or clearing
 * SYSTEM_UI_FLAG_LIGHT_STATUS_BAR in the decor view's system UI visibility. All other visibility
 * bits are kept as they are.
 */
package talnolor;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class WindowHelper extends WindowHelperBase {

    public WindowHelper(Window window) {
        super(window);
    }

    @Override
    public final void setLightStatusBar(boolean isEnabled) {
        if (isEnabled) {
            // The light flag only shows when the window draws the system bar background and the
            // status bar is not translucent, so both window flags are adjusted first.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            View decor = window.getDecorView();
            int systemUiVisibility = decor.getSystemUiVisibility();
            systemUiVisibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decor.setSystemUiVisibility(systemUiVisibility);
        } else {
            // Turning it off only clears the bit and leaves the window flags as they are.
            View decor = window.getDecorView();
            int systemUiVisibility = decor.getSystemUiVisibility();
            systemUiVisibility &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decor.setSystemUiVisibility(systemUiVisibility);
        }
    }
}
