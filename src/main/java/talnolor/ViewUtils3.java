package talnolor;

import android.view.View;

public final class ViewUtils3 {
    public static View findViewById(int i, View view) {
        return view.requireViewById(i);
    }
}
