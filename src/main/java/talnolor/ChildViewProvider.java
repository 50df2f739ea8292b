/*
 * Abstract source of child views looked up by index, with a check for whether it is attached.
 */
package talnolor;

import android.view.View;

public abstract class ChildViewProvider {
    public abstract boolean isAttached();

    public abstract View getChildView(int i);
}
