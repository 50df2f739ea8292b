/*
 * Base adapter that also builds a dial center view and can re-run its layout.
 */
package talnolor;

import android.view.View;
import android.widget.BaseAdapter;

import de.talnolor.ui.view.DialCenterView;

public abstract class CircularLayoutAdapter extends BaseAdapter {
    public abstract DialCenterView createCenterView(View centerView);

    public abstract void updateLayout();
}
