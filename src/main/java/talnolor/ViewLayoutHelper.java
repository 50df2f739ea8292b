package talnolor;

import android.annotation.SuppressLint;
import android.view.View;

public class ViewLayoutHelper extends ViewHelperBase {

    public static boolean useNativeLayout;

    static {
        useNativeLayout = true;
    }

    /**
     * Lays out the view through the hidden platform method; stops trying once it is missing.
     */
    @SuppressLint(value = {"NewApi"})
    public void layoutView(View view, int left, int top, int right, int bottom) {
        if (!useNativeLayout) return;
        try {
            view.setLeftTopRightBottom(left, top, right, bottom);
            return;
        }
        catch (NoSuchMethodError e) {
            // The flag is static, so after one missing-method failure every instance skips the
            // call for the rest of the process.
            useNativeLayout = false;
            return;
        }
    }
}
