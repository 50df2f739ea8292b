/*
 * Static wrapper over View.requireViewById, which throws instead of returning null when no view
 * has the id.
 */
package talnolor;

import android.view.View;

public final class ViewUtils3 {
    public static View findViewById(int id, View view) {
        return view.requireViewById(id);
    }
}
